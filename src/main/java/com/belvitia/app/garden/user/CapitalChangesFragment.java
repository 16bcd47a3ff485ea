/*
 * Shows a balance passed in through the arguments, above a list of distribution records that a
 * presenter loads. newInstance stores the amount, and onCreate reads it back. onActivityCreated
 * then sets up the toolbar and balance text, creates a UserPresenter, registers itself as the
 * distribution view, wires the adapter with a header and requests the load. The presenter drives
 * the progress bar through requestStart and requestComplete. It delivers results to
 * showDistributions, which refills the list the adapter already holds.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.DistributionRecord;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CapitalChangesFragment extends Fragment implements CouponsContract.DistributionView {
    @BindView(R.id.toolbar)
    Toolbar                      mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar           mProgressBar;
    @BindView(R.id.tv_balance)
    TextView              mTvBalance;


    private CouponsContract.Presenter presenter;
    private double amount;
    /**
     * This same list instance is handed to the adapter. showDistributions must therefore change it
     * in place; assigning a new list would leave the adapter showing the old one.
     */
    private List<DistributionRecord> records = new ArrayList<>();
    private CapitalChangeAdapter adapter;

    private Unbinder unbinder;

    /**
     * The argument is cast to CouponsContract.Presenter, so any other type throws
     * ClassCastException here.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((CouponsContract.Presenter) presenter);
    }

    public static CapitalChangesFragment newInstance(double amount) {
        Bundle args = new Bundle();
        CapitalChangesFragment fragment = new CapitalChangesFragment();
        args.putDouble("extra_amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 when the key is absent, so a fragment built without
            // newInstance shows a zero balance.
            amount = getArguments().getDouble("extra_amount");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_capital_change, container, false);

        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(getActivity(), mToolbar, R.string.money_management);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Concatenation uses Double's string form, so 10 shows as "10.0" and 12.5 as "12.5".
        mTvBalance.setText(amount + "");

        // The presenter created here replaces any presenter given earlier through setPresenter or
        // attachPresenter.
        presenter = new UserPresenter(getActivity());
        presenter.setDistributionView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CapitalChangeAdapter(records);
        View header = View.inflate(getActivity(), R.layout.view_distribution_record_head, null);
        adapter.addHeaderView(header);
        mRecyclerView.setAdapter(adapter);

        // The load is requested last because showDistributions needs the adapter created just
        // above.
        presenter.loadDistribution();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This relies on presenter having been set by onActivityCreated or attachPresenter. The
        // field is nulled afterwards so the detached fragment keeps no reference to it.
        presenter.unsubscribe();
        presenter = null;
    }

    public void attachPresenter(CouponsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestStart() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestComplete() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String msg) {
        SnackbarUtils.showSnackbar(getActivity(), msg);
    }


    @Override
    public void showDistributions(List<DistributionRecord> records) {
        // Clearing and refilling keeps the list reference the adapter was built with.
        this.records.clear();
        this.records.addAll(records);
        if (this.records.isEmpty()) {
            // The empty view is inflated and handed to the adapter only when the delivered result
            // has no records.
            View empty = View.inflate(getActivity(), R.layout.view_distribution_record_empty, null);
            adapter.setEmptyView(empty);
        }

        // A full refresh is needed because the list was changed in place, and the adapter is told
        // nothing else.
        adapter.notifyDataSetChanged();
    }
}
