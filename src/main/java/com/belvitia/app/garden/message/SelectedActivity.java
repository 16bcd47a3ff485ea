/*
 * Shows the list of selected activities and opens an entry when it is tapped. onCreate binds the
 * views, creates a MessagePresenter and attaches itself; initRecyclerView then installs the click
 * listener and starts loading with type 2. showList keeps the latest data for the click handler
 * and refills the adapter's list, saving it through MessageManager, or shows the empty layout. A
 * tap turns the loaded entries into Events and hands the one at the tapped position to
 * IntentHelper.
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
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.network.Status;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedActivity extends AppCompatActivity implements MessageContract.SelectedView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private static final String TAG = "SelectedActivity";

    /**
     * The adapter's list, which showList refills in place.
     */
    private List<Communal> items = new ArrayList<>();
    private SelectedActivitiesAdapter adapter;
    private MessageContract.Presenter presenter;
    private Unbinder unbinder;
    /**
     * Collects the Events built in the click handler; the tapped position is used as an index into
     * it.
     */
    private List<Events> events = new ArrayList<>();
    private int selectedPosition = 0;
    /**
     * The last list passed to showList, read by the click handler; it stays null until the first
     * result arrives.
     */
    private List<Communal> listData;

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_activities);
        // Binding must come first, because every step that follows uses the bound views.
        unbinder = ButterKnife.bind(this);

        // The presenter is created before initRecyclerView, so the load started there finds it.
        this.presenter = new MessagePresenter(this);
        //绑定
        this.presenter.attachSelectedView(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mSwipeRefreshLayout.setEnabled(false);
        initRecyclerView();

        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectedActivitiesAdapter(items);

        // The click listener is installed before the adapter is attached to the list.
        initItemClickListener();
        mRecyclerView.setAdapter(adapter);
        if (!items.isEmpty())
            adapter.addFooterView(createFooterView());
        adapter.bindToRecyclerView(mRecyclerView);

        // hard coding
        if (presenter != null)
            presenter.loadSelected(2);

        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    private void initItemClickListener() {

        // For each entry in listData, an Event is built from its skip URL and title with activity
        // type "0", and the Event at the tapped position is handed to IntentHelper. For example,
        // with three loaded entries and a tap on row 1, the first tap appends three Events and
        // dispatches the second one.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectedPosition = position;
            for (int i = 0; i < listData.size(); i++) {
                Communal communal = listData.get(i);
                Events event = new Events();
                event.setActivityMainUrl(communal.getSkipUrl());
                event.setActivityType("0");
                event.setActivityContent(communal.getTitle());

                events.add(event);
            }

            // The size check skips the dispatch when no Events were built.
            if (events != null && events.size() > 0)
                IntentHelper.handleEvent(getApplicationContext(), events.get(selectedPosition));
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Pending requests are disposed of before unbind nulls the views they would update.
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
        // listData is set even for an empty list, so the click handler reads the latest result.
        listData = data;
        if (!data.isEmpty()) {
            setResult(Activity.RESULT_OK);
            items.clear();
            items.addAll(data);
            // All entries are saved under the type of the first one.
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
        // Reached through attachSelectedView; it stores the same presenter that onCreate already
        // assigned.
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
