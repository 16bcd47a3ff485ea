/*
 * Lists the goods that can be chosen for one booking slot and returns the one the user picks to
 * the calling activity. onCreate reads the slot parameters from the intent, picks a row layout and
 * wires row clicks. It then creates a BookingPresenterImpl and asks it for the list, and the
 * presenter reports back through requestStart, requestComplete, showErrorMessage and showBookings.
 * Choosing an item with stock sets RESULT_OK with that GoodsModel and finishes, while the details
 * button opens HorseDetailsActivity.
 */
package com.belvitia.app.garden.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.BookingListModel;
import com.belvitia.app.garden.model.GoodsModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HorseListActivity extends AppCompatActivity implements BookingContract.BookingListView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private Unbinder unbinder;

    private int formId;
    private String date;
    private int partId;
    private int catalogId;
    private int parentId;
    private HorseListAdapter adapter;
    /**
     * The adapter holds this same list, so showBookings refills it in place for the adapter to see
     * the new rows.
     */
    private List<GoodsModel> goodsList = new ArrayList<>();
    /**
     * The item chosen earlier, passed in by the caller. It is only used to mark the matching row
     * as selected, and it may be null.
     */
    private GoodsModel selectedGoods;

    private BookingContract.BookingPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((BookingContract.BookingPresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horse_list);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing int extras default to 0 and a missing date is null; all four values go unchanged
        // to the presenter.
        formId = getIntent().getIntExtra("EXTRA_FORM_ID", 0);
        date = getIntent().getStringExtra("EXTRA_DATE");
        partId = getIntent().getIntExtra("EXTRA_PART_ID", 0);
        selectedGoods = (GoodsModel) getIntent().getSerializableExtra("EXTRA_MODEL");
        parentId = getIntent().getIntExtra("EXTRA_PARENT_ID", 0);
        catalogId = getIntent().getIntExtra("EXTRA_CATALOG_ID", 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only the row layout differs: parentId 18 uses the v2 layout with details and select
        // buttons, 16 the hotel layout, and any other value the default layout.
        if (parentId == 18) {
            adapter = new HorseListAdapter(R.layout.item_horse_select_layout_v2, goodsList);
        } else if (parentId == 16) {
            adapter = new HorseListAdapter(R.layout.item_hotel_select_layout, goodsList);
        } else {
            adapter = new HorseListAdapter(R.layout.item_horse_select_layout, goodsList);
        }
        mRecyclerView.setAdapter(adapter);

        // Must follow adapter creation, because the listeners are set on the adapter.
        setItemListeners();

        presenter = new BookingPresenterImpl(this);
        // The view is attached before loadStockList so the presenter has somewhere to deliver the
        // progress calls and the result.
        presenter.attachBookingListView(this);
        presenter.loadStockList(formId, date, partId, catalogId);
    }

    private void setItemListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.action_details:
                        Intent details = new Intent(HorseListActivity.this, HorseDetailsActivity.class);
                        // Uses the row's position in goodsList, which matches the adapter because
                        // both share the list.
                        details.putExtra("EXTRA_HORSE", goodsList.get(position));
                        startActivity(details);
                        break;
                    case R.id.iv_select:
                        selectItem(position);
                        break;
                }
            }
        });
    }

    private void selectItem(int position) {
        // A row with zero stock stays on screen and only shows a toast. A row with stockNum 3, for
        // example, is returned and the activity closes.
        if (goodsList.get(position).getStockNum() == 0) {
            ToastUtils.showToast(HorseListActivity.this, "已经被预订");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRA_MODEL", goodsList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    public void bindPresenter(BookingContract.BookingPresenter presenter) {
        // checkNotNull throws on null, so this method never replaces the presenter with null.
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
    public void showErrorMessage(String message) {
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showBookings(List<BookingListModel> catalogList) {
        goodsList.clear();
        // Only the goods of the first BookingListModel are shown, so catalogList must hold at
        // least one entry. A row is marked selected when its goodsId equals that of selectedGoods,
        // and no row is when selectedGoods is null.
        for (GoodsModel good : catalogList.get(0).getGoodsList()) {
            good.setSelected(selectedGoods != null && good.getGoodsId() == selectedGoods.getGoodsId());
            goodsList.add(good);
        }
        adapter.notifyDataSetChanged();
    }
}
