/*
 * Shows the logistics message list. onCreate binds the views, creates a MessagePresenter, attaches
 * this screen as its logistics view and requests the data. Results come back through the view
 * callbacks showList, requestStart, requestComplete and showErrorMessage. The communals list is
 * the one the adapter was built on, so showList refills it in place and then notifies the adapter.
 * Tapping a row opens order details for that row's order number, and returning from that screen
 * reloads the list. A nonempty load sets RESULT_OK and saves the list through MessageManager.
 */
package com.belvitia.app.garden.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.mall.OrderDetailsActivity;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LogisticsMsgActivity extends AppCompatActivity implements MessageContract.LogisticsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Built on the communals list below, so changes to that list show up after a notify call.
     */
    private LogisticsMsgAdapter adapter;
    /**
     * Set to null in onDestroy; every later use checks for null first.
     */
    private MessageContract.Presenter presenter;
    /**
     * Data list shared between the adapter, the click handler and showList.
     */
    private List<Communal> communals = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        // Sends the presenter through the same null-rejecting path as bindPresenter.
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_msg);
        unbinder = ButterKnife.bind(this);
        // The presenter is created here, before setupRecyclerView and refreshData run, so their
        // null checks pass.
        presenter = new MessagePresenter(this);
        presenter.attachLogisticsView(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The refresh spinner takes the app's primary colour.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        this.setupRecyclerView();
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Starts the first load as soon as the screen is built; it does not wait for a swipe.
        refreshData();
    }

    /**
     * Stops the swipe spinner after a fixed 1000 ms, whether or not the load has finished, and
     * then asks the presenter for data. The delayed check for null matters because ButterKnife's
     * unbind sets the field to null if the activity is destroyed within that second.
     */
    private void refreshData() {
        new Handler().postDelayed(() -> {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
        }, 1000);
        if (presenter != null) {
            // The argument 4 is sent unchanged to the presenter; onActivityResult sends the same
            // value.
            presenter.loadLogistics(4);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items from a load go into communals, and the adapter reads its rows from that same list.
        adapter = new LogisticsMsgAdapter(communals);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position is used directly as an index into communals, so rows must stay in step with
            // the list.
            Communal communal = communals.get(position);
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra("extra_order_id", communal.getOrderNo());
            // Request code 1 is the one onActivityResult checks to trigger a reload.
            startActivityForResult(intent, 1);
        });
        // The footer is added only if the list already has entries when the adapter is set up.
        if (!communals.isEmpty()) {
            View headerView = this.createFooterView();
            adapter.addFooterView(headerView);
        }
        mRecyclerView.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets setEmptyView in showList attach its empty
        // layout.
        adapter.bindToRecyclerView(mRecyclerView);
        // A pull to refresh runs the same path as the first load, including the 1000 ms spinner
        // stop.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the order details screen returns, whatever result code it sent back.
        if (requestCode == 1 && presenter != null) {
            presenter.loadLogistics(4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the presenter and then clears the field, so any late callback that checks
        // presenter does nothing.
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        // Must run after the presenter is released; it sets the bound view fields to null.
        unbinder.unbind();
    }

    /**
     * Inflates against the RecyclerView's parent to get layout parameters, but does not attach the
     * view; the adapter adds it as a footer.
     */
    public View createFooterView() {
        return this.getLayoutInflater().inflate(R.layout.item_newsfoot_layout, (ViewGroup) mRecyclerView.getParent(), false);
    }


    @Override
    public void showList(List<Communal> communals, boolean clear) {
        // The clear flag is never read: any nonempty result replaces the whole list, and an empty
        // result leaves the list as it is and only sets the empty layout.
        if (!communals.isEmpty()) {
            // Sets RESULT_OK so a caller waiting for this screen knows that messages were loaded
            // and can clear its unread marker.
            this.setResult(Activity.RESULT_OK);
            this.communals.clear();
            this.communals.addAll(communals);
            // Saves the incoming list under the type of its first item, which exists because the
            // list is known to be nonempty here.
            MessageManager.getInstance(getApplicationContext())
                    .saveMessageList(communals, this.communals.get(0).getType());
            adapter.notifyDataSetChanged();
        } else
            adapter.setEmptyView(R.layout.home_message_empty);
    }


    public void bindPresenter(MessageContract.Presenter presenter) {
        // Gson's internal checkNotNull throws a NullPointerException if the presenter is null, so
        // a null value is never stored.
        this.presenter = $Gson$Preconditions.checkNotNull(presenter);
    }

    /**
     * The progress bar is shown while a request is running and hidden by requestComplete.
     */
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
