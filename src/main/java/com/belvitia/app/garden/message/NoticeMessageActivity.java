/*
 * Shows the list of notice messages. onCreate binds the views and creates a MessagePresenter, then
 * attaches itself, which makes the presenter call setPresenter back; initRecyclerView then starts
 * the load. The presenter answers through showList, which refills the adapter's list and saves the
 * data through MessageManager, or shows an empty layout. onDestroy disposes of pending requests
 * before it releases the bound views.
 */
package com.belvitia.app.garden.message;

import android.app.Activity;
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
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageActivity extends AppCompatActivity implements MessageContract.NoticeView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * The adapter is built on this list, and showList refills it in place so that the adapter sees
     * the new rows.
     */
    private List<Communal> items = new ArrayList<>();
    private NoticeMessageAdapter adapter;
    private MessageContract.Presenter presenter;
    private Unbinder unbinder;

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_message);
        // The views must be bound here, before any of mToolbar, mRecyclerView or
        // mSwipeRefreshLayout is used below.
        unbinder = ButterKnife.bind(this);

        // The presenter is created before initRecyclerView, which starts a load only when
        // presenter is set.
        this.presenter = new MessagePresenter(this);
        //绑定
        this.presenter.attachNoticeView(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // Pull-to-refresh is disabled; the listener set later only shows the spinner and triggers
        // no reload.
        mSwipeRefreshLayout.setEnabled(false);
        initRecyclerView();

        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeMessageAdapter(items);
        if (!items.isEmpty())
            adapter.addFooterView(createFooterView());
        mRecyclerView.setAdapter(adapter);
        // The load that follows passes type 3 to loadNotices unchanged.
        adapter.bindToRecyclerView(mRecyclerView);

        // hard coding
        if (presenter != null)
            presenter.loadNotices(3);

        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Requests are disposed of before unbinding, so a late response cannot reach views
            // that unbind has set to null.
            presenter.unsubscribe();
            presenter = null;
        }
        unbinder.unbind();
    }

    public View createFooterView() {
        return getLayoutInflater().inflate(R.layout.item_newsfoot_layout, (ViewGroup) mRecyclerView.getParent(), false);
    }

    @Override
    public void showList(List<Communal> data, boolean isRemote) {
        // data must not be null here; an empty list shows home_message_empty instead of rows.
        if (!data.isEmpty()) {
            setResult(Activity.RESULT_OK);
            items.clear();
            items.addAll(data);
            // The whole list is saved under the type read from its first item, so all of its
            // entries are stored as that one type.
            MessageManager.getInstance(getApplicationContext()).saveMessageList(data, items.get(0).getType());
            adapter.notifyDataSetChanged();
        } else {
            adapter.setEmptyView(R.layout.home_message_empty);
        }
    }

    @Override
    public void showEvent(Status status) {

    }

    public void bindPresenter(MessageContract.Presenter presenter) {
        // Called back from attachNoticeView; it stores the same presenter instance that onCreate
        // created.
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
    public void showErrorMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
