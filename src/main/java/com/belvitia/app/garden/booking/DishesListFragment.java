/*
 * Shows one tab of stock for a booking, goods at position 0 or packages at position 1, loaded
 * through BookingPresenterImpl from the form id, date and part id in its arguments. On load,
 * counts of previously chosen items are copied onto the fresh list by goods id. The full list
 * stays in goodsList while the adapter may show a name-filtered subset driven by SearchEvent. Row
 * count changes, cart resets and applySelection all write into the same GoodsModel objects, and
 * row changes call DishesListActivity.syncFromFragments so the activity's cart and badge follow.
 */
package com.belvitia.app.garden.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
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
import com.belvitia.app.garden.model.BookingListModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.model.SearchEvent;
import com.belvitia.app.garden.utils.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DishesListFragment extends Fragment implements BookingContract.BookingListView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * The tab index: picks goods or packages in showBookings and sets the adapter's view mode.
     */
    private int position;
    private int formId;
    private String date;
    private int partId;
    /**
     * Items chosen before this screen opened; showBookings iterates it without a null check, so
     * the caller must pass a list.
     */
    private ArrayList<GoodsModel> savedGoods;
    private BookingContract.BookingPresenter presenter;
    /**
     * The adapter is built on this very list, so filling it in showBookings shows up after a
     * notify; search results replace the adapter's data but reuse these objects.
     */
    private List<GoodsModel> goodsList = new ArrayList<>();
    private DishesListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Recomputed after each full data-set change; true when any item in the full list has a count
     * above 0.
     */
    private boolean hasSelection = false;
    /**
     * A single instance that getSelectedGoods clears and refills.
     */
    private ArrayList<GoodsModel> selectedGoods = new ArrayList<>();
    /**
     * The most recent search, applied again whenever new stock data arrives.
     */
    private SearchEvent lastSearch;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter(((BookingContract.BookingPresenter) presenter));
    }

    public static DishesListFragment newInstance(int position, int formId, String date, int partId, ArrayList<GoodsModel> savedGoods) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_POSITION", position);
        bundle.putInt("EXTRA_FORM_ID", formId);
        bundle.putString("EXTRA_DATE", date);
        bundle.putInt("EXTRA_PART_ID", partId);
        bundle.putSerializable("EXTRA_LIST", savedGoods);
        DishesListFragment fragment = new DishesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("EXTRA_POSITION");
            formId = getArguments().getInt("EXTRA_FORM_ID");
            date = getArguments().getString("EXTRA_DATE");
            partId = getArguments().getInt("EXTRA_PART_ID");
            savedGoods = (ArrayList<GoodsModel>) getArguments().getSerializable("EXTRA_LIST");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dishes_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.dishes_list_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        adapter = new DishesListAdapter(goodsList, position);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.action_details:
                    Intent intent = new Intent(getActivity(), DishesDetailsActivity.class);
                    // the shown list may be a search result, so take the item from the adapter
                    intent.putExtra(DishesDetailsActivity.EXTRA_GOODS, (GoodsModel) adapter.getItem(position));
                    startActivity(intent);
                    break;
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Registering only after the adapter exists matters, because a sticky SearchEvent is
        // delivered during register and updateSearchAdapter uses the adapter. The isRegistered
        // check avoids a second registration when the view is recreated, since unregistering only
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A fresh presenter replaces any presenter set through setPresenter.
        presenter = new BookingPresenterImpl(getActivity());
        presenter.attachBookingListView(this);
        presenter.loadStockList(formId, date, partId, 17);

        // Only notifyDataSetChanged reaches onChanged, so hasSelection follows full refreshes and
        // scans the full list, not the filtered one.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                for (GoodsModel goods : goodsList) {
                    if (goods.getGoodsNum() > 0) {
                        hasSelection = true;
                        return;
                    }
                }
                hasSelection = false;
            }
        });
        adapter.setAmountChangeListener((amount, goodsModel, position) -> {
            // The count is written onto the row's object first so the activity's resync sees it.
            goodsModel.setGoodsNum(amount);
            ((DishesListActivity) getActivity()).syncFromFragments();
        });
        adapter.setAddClickListener(v -> {
            ((DishesListActivity) getActivity()).syncFromFragments();
        });
    }

    /**
     * Clears and refills the same list on each call, so a list returned earlier changes too;
     * counts 0, 2 and 1 give a list of the last two items.
     */
    public ArrayList<GoodsModel> getSelectedGoods() {
        selectedGoods.clear();
        for (GoodsModel goods : goodsList) {
            if (goods.getGoodsNum() > 0)
                selectedGoods.add(goods);
        }
        return selectedGoods;
    }

    @Subscribe(sticky = true)
    public void updateSearchAdapter(SearchEvent searchEvent) {
        lastSearch = searchEvent;
        // Code 0 keeps items whose name contains the text, matched case-sensitively, so "rice"
        // matches "fried rice" but not "Rice bowl"; any other code restores the full list.
        if (searchEvent.getCode() == 0) {
            List<GoodsModel> searchGoods = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                GoodsModel searchGoodsModel = goodsList.get(i);
                if (searchGoodsModel.getGoodsName().contains(searchEvent.getContent())) {
                    searchGoods.add(searchGoodsModel);
                }
            }
            adapter.setNewData(searchGoods);
            adapter.notifyDataSetChanged();
        } else {
            // Passing goodsList itself back makes the adapter show the live full list again.
            adapter.setNewData(goodsList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is dropped after unsubscribing, so it must be supplied again before any
        // later use.
        presenter.unsubscribe();
        presenter = null;
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
        // Rejects null at once rather than failing later on first use.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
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
    public void showErrorMessage(String errorMsg) {
        SnackbarUtils.showSnackbar(getActivity(), errorMsg);
    }

    @Override
    public void showBookings(List<BookingListModel> bookingModelList) {
        goodsList.clear();
        // Only the first booking entry is used; an empty response list shows no goods.
        List<GoodsModel> goodsModels = bookingModelList.isEmpty() ? new ArrayList<>() : (position == 0 ? bookingModelList.get(0).getGoodsList() : bookingModelList.get(0).getPackageList());
        // Counts are matched by goods id against the saved list, and when several saved entries
        // share an id the last one wins; a saved id 5 with count 3 makes the fresh id-5 item show
        // 3.
        for (GoodsModel goods : goodsModels) {
            for (GoodsModel sg : savedGoods) {
                if (goods.getGoodsId() == sg.getGoodsId()) {
                    goods.setGoodsNum(sg.getGoodsNum());
                }
            }
        }
        goodsList.addAll(goodsModels);
        // the search box posts plain events, so the last one seen is applied to the new data
        if (lastSearch != null) {
            updateSearchAdapter(lastSearch);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering waits until onDestroy, pairing with the isRegistered check in
        // onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Zeroes the full list, including items hidden by a filter, then rebinds the visible rows.
     */
    public void resetAmounts() {
        for (GoodsModel goods : goodsList) {
            goods.setGoodsNum(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies counts by goods id; items missing from selected keep their current count.
     */
    public void applySelection(ArrayList<GoodsModel> selected) {
        for (GoodsModel goods : goodsList) {
            for (GoodsModel selectedGoods : selected) {
                if (goods.getGoodsId() == selectedGoods.getGoodsId()) {
                    goods.setGoodsNum(selectedGoods.getGoodsNum());
                }
            }
        }
        // This full refresh also updates hasSelection through the data observer.
        adapter.notifyDataSetChanged();
    }
}
