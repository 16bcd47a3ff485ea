/*
 * Screen that lists featured events: onCreate binds views, sets the toolbar title from the
 * 'extra_title' intent extra, wires a list whose taps go to IntentHelper.handleEvent, then creates
 * a HomePresenter and asks it for page 1 of events without cache. The presenter reports back
 * through the EventsCallback methods: requestStart and requestComplete toggle the progress bar,
 * showErrorMessage shows a snackbar, and showEvents fills the list the adapter reads. onDestroy
 * unbinds the views and unsubscribes the presenter.
 */
package com.belvitia.app.garden.main;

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
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.Events;
import com.belvitia.app.garden.utils.IntentHelper;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class FeaturedEventsActivity extends AppCompatActivity implements BookingContract.EventsCallback {

    private static final String TAG = "FeaturedEventsActivity";

    private Unbinder unbinder;

    private EventsAdapter adapter;
    /**
     * Created in onCreate and replaceable through setPresenter; onDestroy uses it to unsubscribe.
     */
    private BookingContract.BookingPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * The same list object is handed to the adapter, so it is only ever changed in place.
     */
    private List<Events> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_featured_events);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // Hides the action bar's own title; UiUtils.addToolbarTitle supplies the visible one
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Null when the extra is absent; passed to UiUtils unchanged.
        String title = getIntent().getStringExtra("extra_title");
        UiUtils.addToolbarTitle(this, mToolbar, title);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EventsAdapter(events);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header view is added here, so the click position indexes events directly.
                Events item = events.get(position);
                IntentHelper.handleEvent(FeaturedEventsActivity.this, item);
            }
        });
        mRecyclerView.setAdapter(adapter);

        presenter = new HomePresenter(this);
        // Registered before loadEventsUncached so the first results already have a receiver.
        presenter.setEventsCallback(this);
        presenter.loadEventsUncached(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.unsubscribe();
        presenter = null;
    }

    @Override
    public void setPresenter(Object presenter) {
        // Casts the untyped argument; anything that is not a BookingPresenter throws
        // ClassCastException.
        attachPresenter((BookingContract.BookingPresenter) presenter);
    }

    public void attachPresenter(BookingContract.BookingPresenter presenter) {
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
        SnackbarUtils.showSnackbar(this, message);
    }

    @Override
    public void showEvents(List<Events> events) {
        // clear and addAll keep the list the adapter holds, and notifyDataSetChanged then rebinds
        // every row.
        this.events.clear();
        this.events.addAll(events);
        adapter.notifyDataSetChanged();
    }
}
