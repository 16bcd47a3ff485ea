/*
 * Lists collected goods catalog entries in a pull-to-refresh RecyclerView. The user can open an
 * entry, or remove it after confirming. The collections list is handed to the adapter once, and
 * the presenter callbacks then change it in place and notify the adapter. Views are bound in
 * onCreateView, the adapter and a presenter are built in onActivityCreated, and each onResume asks
 * the presenter to reload. The presenter answers through requestStart, showCollections,
 * onCollectChanged and the other view callbacks.
 */
package com.belvitia.app.garden.booking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.GoodsCatalogModel;
import com.belvitia.app.garden.utils.DialogUtils;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingCollectionFragment extends Fragment implements BookingContract.BookingCollectionView {

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Unbinder unbinder;

    private BookingContract.BookingPresenter presenter;
    private BookingCollectionAdapter adapter;
    /**
     * Kept as one instance for the fragment's life; updates clear or edit it rather than replace
     * it, because the adapter was given this instance at construction.
     */
    private List<GoodsCatalogModel> collections = new ArrayList<>();

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static BookingCollectionFragment newInstance() {
        Bundle args = new Bundle();
        BookingCollectionFragment fragment = new BookingCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_collection, container, false);
        // Must run before any use of the three bound views; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built on the same collections instance, so showCollections and
        // onCollectChanged only need to notify it after editing the list.
        adapter = new BookingCollectionAdapter(collections);
        mRecyclerView.setAdapter(adapter);
        bindItemListeners();

        // A new presenter is made each time the view is rebuilt and registered as this fragment's
        // collection view; onResume's null check covers the time before this runs and after
        // onDestroyView clears it.
        presenter = new BookingPresenterImpl(getActivity());
        presenter.setCollectionView(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            // Reloads on every resume, not just once, so the list is fetched again whenever the
            // fragment comes back to the foreground.
            presenter.loadCollections();
        }
    }

    private void bindItemListeners() {
        // The lambda's adapter parameter shadows the field. Only taps on a row's close icon are
        // handled, and they ask for confirmation first.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_close) {
                DialogUtils.showMessageDialog(getActivity(), R.string.cancel_collection_tips,
                        (dialog, which) -> {
                            // Uses the position captured when the icon was tapped; the presenter
                            // gets that catalog id with the position, which comes back in
                            // onCollectChanged to remove that row.
                            GoodsCatalogModel catalogModel = collections.get(position);
                            presenter.updateCollect(false, catalogModel.getCatalogId(), position);
                        });
            }
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the details screen for the model at the tapped row.
            IntentHelper.startCatalogDetails(getActivity(), collections.get(position));
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending requests are cancelled before the views go away; a new presenter is created in
        // onActivityCreated when the view is rebuilt.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }

        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Runs after onDestroyView, which normally has already cancelled and cleared the presenter.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    @Override
    public void setPresenter(BookingContract.BookingPresenter presenter) {
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    @Override
    public void requestStart() {
        // setRefreshing(true) is posted to the view's queue instead of being called at once, and
        // pull-to-refresh is switched off while the request runs.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void requestComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(getActivity(), message);
    }

    @Override
    public void showCollections(List<GoodsCatalogModel> catalogModels) {
        // Replaces the contents: reloading 3 items over 5 leaves 3. An empty result installs the
        // empty view before the adapter is notified.
        collections.clear();
        collections.addAll(catalogModels);
        if (collections.isEmpty()) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_my_collect_empty, null));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectChanged(boolean collected, int position) {
        // Removes the row locally instead of reloading; when the last row goes (size 1, position
        // 0), the empty view is installed.
        collections.remove(position);
        adapter.notifyItemRemoved(position);
        if (collections.isEmpty()) {
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.view_my_collect_empty, null));
        }
    }
}
