/*
 * Shows the logistics screen as a RecyclerView with a header above an initially empty list of
 * LogisticsModel rows. Views are bound in onCreateView, the list is set up in onActivityCreated
 * once the view exists, and the bindings are released in onDestroyView.
 */
package com.belvitia.app.garden.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.LogisticsModel;

import java.util.ArrayList;
import java.util.List;

public class LogisticsFragment extends Fragment
{
    private Unbinder unbinder;

    private LogisticsAdapter adapter;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * These header fields are bound from the fragment's own layout when onCreateView runs, not
     * from the list header.
     */
    @BindView(R.id.iv_goods)
    ImageView mIvGoods;
    @BindView(R.id.tv_order_id)
    TextView mTvOrderId;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_company)
    TextView mTvCompany;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;

    /**
     * The adapter receives this same list instance, so rows added here appear after a notify call.
     */
    private List<LogisticsModel> logisticsList = new ArrayList<>();

    /**
     * The arguments Bundle is empty; the fragment needs no input to be created.
     */
    public static LogisticsFragment newInstance()
    {
        Bundle args = new Bundle();
        LogisticsFragment fragment = new LogisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_logistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LogisticsAdapter(logisticsList);
        // Inflated with no parent, so the header's root layout params are not applied from a
        // container.
        View headerView = getLayoutInflater().inflate(R.layout.view_logistics_list_top_layout, null);
        adapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound views so they are not kept after the view tree is destroyed.
        unbinder.unbind();
    }
}
