/*
 * Compound view that inflates a SwipeRefreshLayout with a RecyclerView inside it, and passes the
 * layout manager and adapter through to the RecyclerView. Pull-to-refresh loads nothing: each
 * refresh only shows the primary-colour spinner and stops it after three seconds. Callers that
 * need more reach the list itself through getRecyclerView.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.belvitia.app.garden.R;

public class RefreshRecyclerView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the children and the refresh listener exist before any setter
     * is called.
     */
    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initRefreshListener();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this view, so the findViewById
        // calls that follow find them.
        inflate(context, R.layout.view_refresh_recyclerview, this);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        recyclerView = findViewById(R.id.recyclerview);
    }

    private void initRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays for 3000 ms on every pull, whatever the list's content.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
