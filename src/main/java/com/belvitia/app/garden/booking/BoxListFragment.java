/*
 * Lists the goods catalogs for one catalog id and opens a catalog's details when a row is tapped.
 * The id comes from the arguments in onCreate. onActivityCreated creates the presenter, attaches
 * this fragment as its goods view, sets up the adapter and starts loadCatalogs; the presenter then
 * calls requestStart, showCatalogs or showErrorMessage, and requestComplete. The presenter lives
 * until onDetach, while the view bindings end in onDestroyView.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class BoxListFragment extends Fragment implements BookingContract.GoodsView {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private Unbinder unbinder;

    /**
     * Created in onActivityCreated, replacing any presenter given through setPresenter, and
     * released in onDetach.
     */
    private BookingContract.BookingPresenter presenter;

    /**
     * Backing list given to the adapter; showCatalogs refills it in place rather than replacing
     * it.
     */
    private List<GoodsCatalogModel> catalogs = new ArrayList<>();

    private int catalogId;
    private BookingAdapter adapter;

    @Override
    public void setPresenter(Object presenter) {
        setPresenterTyped((BookingContract.BookingPresenter) presenter);
    }

    public static BoxListFragment newInstance(int catalogId) {
        Bundle args = new Bundle();
        args.putInt("extra_catalog_id", catalogId);
        BoxListFragment fragment = new BoxListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays 0 when no arguments were set.
            catalogId = getArguments().getInt("extra_catalog_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new BookingPresenterImpl(getActivity());
        // Attached before loadCatalogs so that the presenter's callbacks have a view to reach.
        presenter.attachGoodsCatalogView(this);

        adapter = new BookingAdapter(catalogs);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Loading starts before the click listener is set; the listener only reads catalogs at the
        // moment of a tap.
        presenter.loadCatalogs(catalogId);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsCatalogModel catalog = catalogs.get(position);
                IntentHelper.startCatalogDetails(getActivity(), catalog);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    public void setPresenterTyped(BookingContract.BookingPresenter presenter) {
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
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void showCatalogs(List<GoodsCatalogModel> catalogs) {
        // Clearing and then copying keeps the same list object the adapter was given, and an empty
        // result empties the screen.
        this.catalogs.clear();
        this.catalogs.addAll(catalogs);
        adapter.notifyDataSetChanged();
    }
}
