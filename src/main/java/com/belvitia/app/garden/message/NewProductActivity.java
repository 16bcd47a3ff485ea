/*
 * Shows the new product message list. onCreate binds the views, creates and attaches a
 * MessagePresenter, and then sets up the list, which also makes the first load request. Loaded
 * items replace the shared products list, are saved through MessageManager, and set RESULT_OK for
 * the calling screen. Tapping a row opens a goods, booking or vacation detail screen, chosen by
 * the item's skip type and subscribe flag. Pull to refresh is turned off.
 */
package com.belvitia.app.garden.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.internal.$Gson$Preconditions;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingDetailsActivity;
import com.belvitia.app.garden.booking.VacationDetailsActivity;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.mall.GoodsDetailsActivity;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NewProductActivity extends AppCompatActivity implements MessageContract.NewProductView {

    private static final String TAG = NewProductActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Built on the products list, which showList refills in place before notifying.
     */
    private NewProductAdapter adapter;
    private MessageContract.Presenter presenter;
    private List<Communal> products = new ArrayList<>();
    private int pageIndex = 0;
    private Unbinder unbinder;

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newproduct);
        unbinder = ButterKnife.bind(this);
        // The presenter has to exist before setupRecyclerView runs, because the first load is
        // requested there behind a null check.
        presenter = new MessagePresenter(this);
        presenter.attachNewProductView(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,
                R.color.colorPrimary));
        // Turning the layout off disables the pull gesture.
        mSwipeRefreshLayout.setEnabled(false);
        this.setupRecyclerView();
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewProductAdapter(products);
        this.setupItemClick();
        // A footer is added only if products already has items when the adapter is set up.
        if (!products.isEmpty()) {
            View headerView = this.createFooterView();
            adapter.addFooterView(headerView);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        // This is the only load request in this class.
        if (presenter != null)
            presenter.loadNewProducts(1);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Routes a tap by the item's fields. Skip type 0 opens goods details. Skip type 1 opens
     * booking details when the subscribe flag is 0 and vacation details when it is 1. Any other
     * value does nothing. For example, skip type 1, subscribe flag 1 and catalog 57 start
     * VacationDetailsActivity with goodsid "57".
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The catalog value is passed as a string under the same "goodsid" extra for all three
            // target screens.
            String contentId = String.valueOf(products.get(position).getSkipCatalog());
            if (products.get(position).getSkipType() == 0) {
                Intent intent = new Intent(this, GoodsDetailsActivity.class);
                intent.putExtra("goodsid", contentId);
                startActivity(intent);
            }else if(products.get(position).getSkipType()==1){
                if(products.get(position).getIsSubcribe()==0){
                    Intent intent = new Intent(this, BookingDetailsActivity.class);
                    intent.putExtra("goodsid", contentId);
                    startActivity(intent);
                }else if(products.get(position).getIsSubcribe()==1){
                    Intent intent = new Intent(this, VacationDetailsActivity.class);
                    intent.putExtra("goodsid", contentId);
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter before unbinding the views, and leaves the field null for any
        // later check.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        unbinder.unbind();
    }

    /**
     * Inflated with the RecyclerView's parent for layout parameters only; the adapter adds it as a
     * footer.
     */
    public View createFooterView() {
        return this.getLayoutInflater().inflate(R.layout.item_newsfoot_layout, (ViewGroup) mRecyclerView.getParent(), false);
    }


    @Override
    public void showList(List<Communal> communals, boolean clear) {
        // clear is ignored. A nonempty result replaces products and returns RESULT_OK, which
        // MessageCenterActivity uses to clear the news row's dot. An empty result only sets the
        // empty layout.
        if (!communals.isEmpty()) {
            this.setResult(Activity.RESULT_OK);
            products.clear();
            products.addAll(communals);
            // The list is saved under the type of its first item, which is safe to read because
            // the list is known to be nonempty.
            MessageManager.getInstance(getApplicationContext())
                    .saveMessageList(communals, products.get(0).getType());
            adapter.notifyDataSetChanged();
        } else
            adapter.setEmptyView(R.layout.home_message_empty);
    }

    public void bindPresenter(MessageContract.Presenter presenter) {
        // Throws if the presenter is null, so setPresenter cannot store a null value.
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
    public void showErrorMessage(String error) {
        ToastUtils.showToast(this, error);
    }

    /**
     * Status events are received but not acted on.
     */
    @Override
    public void showEvent(Status event) {

    }
}
