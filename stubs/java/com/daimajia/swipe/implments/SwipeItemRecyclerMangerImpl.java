/*
 * Stand-in for AndroidSwipeLayout's SwipeItemRecyclerMangerImpl (a library that no registry
 * serves): the swipe item manager of a RecyclerView adapter that is a SwipeAdapterInterface.
 */
package com.daimajia.swipe.implments;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {

    private final RecyclerView.Adapter adapter;

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super((SwipeAdapterInterface) adapter);
        this.adapter = adapter;
    }

    @Override
    public void notifyDatasetChanged() {
        adapter.notifyDataSetChanged();
    }
}
