/*
 * Builds a two-tab comments screen and wires it to a UserPresenter that reports back through the
 * CommentView callbacks. onCreate sets up the toolbar and the goods list, adds the booking
 * fragment once, and adds the tabs. It then creates the presenter, attaches itself, and asks for
 * the comments. Answers arrive on the main thread as requestStart, requestComplete, showComments
 * or showErrorMessage. The list handed to CommentAdapter is the same list those callbacks refill,
 * and onDestroy cancels any request still running.
 */
package com.belvitia.app.garden.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.booking.BookingCommentFragment;
import com.belvitia.app.garden.mall.CommentAdapter;
import com.belvitia.app.garden.model.MyCommentModel;
import com.belvitia.app.garden.utils.SnackbarUtils;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论, in two tabs: the user's goods comments, listed here, and the booking comments of
 * BookingCommentFragment, which sits in contentFrame.
 */
public class MyCommentActivity extends AppCompatActivity implements CouponsContract.CommentView {

    /**
     * The index of each title is the tab position the selection listener tests, so 0 must stay the
     * goods list and 1 the booking frame.
     */
    private final String[] tabTitles = {"商城评价", "预订评价"};
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private View mContentFrame;
    private ProgressBar mProgressBar;
    private CouponsContract.Presenter presenter;
    private CommentAdapter adapter;
    /**
     * The adapter's own list, refilled in place.
     */
    private List<MyCommentModel> comments = new ArrayList<>();

    @Override
    public void setPresenter(Object presenter) {
        // The presenter arrives typed as Object and is cast. attachCommentView calls this with the
        // instance already stored in onCreate, so the field keeps the same object.
        this.presenter = (CouponsContract.Presenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        UiUtils.setToolbarTitle(this, toolbar, R.string.my_comment);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerview);
        mContentFrame = findViewById(R.id.contentFrame);
        mProgressBar = findViewById(R.id.progressBar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(comments);
        mRecyclerView.setAdapter(adapter);

        // After a recreation the fragment manager already holds the restored fragment, so the
        // check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            UiUtils.addFragment(getSupportFragmentManager(), BookingCommentFragment.newInstance(), R.id.contentFrame);
        }

        mTabLayout = findViewById(R.id.tab_layout);
        // The first tab added becomes selected before the listener below exists, so no callback
        // runs for it. The code sets no visibility for that starting state.
        for (String title : tabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the goods list, tab 1 the booking comments.
                mRecyclerView.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                mContentFrame.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The view must be attached before loadComments, since the presenter reports to its
        // commentView field, which stays null until then.
        presenter = new UserPresenter(this);
        presenter.attachCommentView(this);
        presenter.loadComments(1, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops answers that are still in flight from
        // reaching an activity that has been destroyed.
        presenter.unsubscribe();
        presenter = null;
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
    public void showCommentTab(int position) {
        // Selecting the tab fires onTabSelected above, which swaps the list and the frame
        // visibility to match the position.
        mTabLayout.getTabAt(position).select();
    }

    @Override
    public void showComments(List<MyCommentModel> commentModels) {
        // The list is refilled rather than replaced because the adapter holds this same object. A
        // new list would leave the adapter drawing the old rows.
        comments.clear();
        comments.addAll(commentModels);
        adapter.notifyDataSetChanged();
        // An answer with zero comments falls through to the empty view, so the screen never shows
        // a bare blank list.
        if (comments.isEmpty()) {
            showCommentEmpty();
        }
    }

    @Override
    public void showCommentEmpty() {
        comments.clear();
        // A fresh empty view is inflated on each call and handed to the adapter before it redraws.
        adapter.setEmptyView(View.inflate(this, R.layout.view_my_comment_empty, null));
        adapter.notifyDataSetChanged();
    }
}
