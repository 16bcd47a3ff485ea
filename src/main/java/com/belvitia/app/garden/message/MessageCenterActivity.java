/*
 * Builds the message center's four category rows (news, selected, notices, other) from lists
 * cached by MessageManager, with no network call. Each row shows the first cached item's text as a
 * preview and uses MessageManager's unread flag for its red dot. Tapping a row opens that
 * category's screen and waits for a result. selectedIndex links the tap to the result: when the
 * child screen returns RESULT_OK, the red dot on the tapped row is cleared in memory and only that
 * row is redrawn.
 */
package com.belvitia.app.garden.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.main.Communal;
import com.belvitia.app.garden.model.MessageData;
import com.belvitia.app.garden.utils.MessageManager;
import com.belvitia.app.garden.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * These four lists start empty, and loadData replaces each one with the list from
     * MessageManager.
     */
    ArrayList<Communal> newCommunals = new ArrayList<>();
    ArrayList<Communal> activityCommunals = new ArrayList<>();
    ArrayList<Communal> noticeCommunals = new ArrayList<>();
    ArrayList<Communal> logisticsCommunals = new ArrayList<>();

    private MessageAdapter adapter;
    /**
     * The order of rows matters: positions 0 to 3 are the ones the click handler and
     * onActivityResult map to screens.
     */
    private List<MessageData> messages = new ArrayList<>();
    /**
     * Written on each tap and read in onActivityResult to find which row to update.
     */
    private int selectedIndex = 0;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.loadData();
        UiUtils.addToolbarTitle(this, mToolbar, "");
        mToolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * The rows are added in a fixed order, news first and other last, and that order is what the
     * click handler's position checks rely on.
     */
    private void loadData() {

        newCommunals = MessageManager.getInstance(getApplicationContext()).getNewsList();
        activityCommunals = MessageManager.getInstance(getApplicationContext()).getSelectedList();
        noticeCommunals = MessageManager.getInstance(getApplicationContext()).getNoticeList();
        logisticsCommunals = MessageManager.getInstance(getApplicationContext()).getOtherList();


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Uses the first cached item's content as the preview, or an empty string when the list is
        // empty, so an empty cache does not index out of range.
        messages.add(new MessageData("", newCommunals.size() == 0 ? "" : newCommunals.get(0).getContent(), R.drawable.arrow,
                R.drawable.icon_new1, R.drawable.icon_new,
                MessageManager.getInstance(getApplicationContext()).hasUnreadNews()));
        messages.add(new MessageData("", activityCommunals.size() == 0 ? "" : activityCommunals.get(0).getContent(), R.drawable.arrow,
                R.drawable.icon_activities1, R.drawable.icon_activities,
                MessageManager.getInstance(getApplicationContext()).hasUnreadSelected()));
        messages.add(new MessageData("", noticeCommunals.size() == 0 ? "" : noticeCommunals.get(0).getContent(), R.drawable.arrow,
                R.drawable.icon_notice1, R.drawable.icon_notice,
                MessageManager.getInstance(getApplicationContext()).hasUnreadNotice()));
        messages.add(new MessageData("", logisticsCommunals.size() == 0 ? "" : logisticsCommunals.get(0).getContent(), R.drawable.arrow,
                R.drawable.icon_logistics1, R.drawable.icon_logistics,
                MessageManager.getInstance(getApplicationContext()).hasUnreadOther()));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(messages);
        // Opens the screen for the tapped position with request code position + 1. For example,
        // tapping position 2 opens NoticeMessageActivity with code 3.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.selectedIndex = position;
            if (selectedIndex == 0) {
                Intent intent = new Intent(this, NewProductActivity.class);
                startActivityForResult(intent, 1);
            }
            if (selectedIndex == 1) {
                Intent intent = new Intent(this, SelectedActivity.class);
                startActivityForResult(intent, 2);
            }
            if (selectedIndex == 2) {
                Intent intent = new Intent(this, NoticeMessageActivity.class);
                startActivityForResult(intent, 3);
            }
            if (selectedIndex == 3) {
                Intent intent = new Intent(this, LogisticsMsgActivity.class);
                startActivityForResult(intent, 4);
            }

        });
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row to update comes from selectedIndex, not from the request code. The two agree
        // because each code is the tapped position plus one, so code 4 clears the dot on row 3.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the in-memory flag changes; the new state is not written back to MessageManager
            // here.
            messages.get(selectedIndex).setHasNew(false);
            adapter.notifyItemChanged(selectedIndex);
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            messages.get(selectedIndex).setHasNew(false);
            adapter.notifyItemChanged(selectedIndex);
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            messages.get(selectedIndex).setHasNew(false);
            adapter.notifyItemChanged(selectedIndex);
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            messages.get(selectedIndex).setHasNew(false);
            adapter.notifyItemChanged(selectedIndex);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; this activity holds no presenter that needs releasing.
        unbinder.unbind();
    }

}
