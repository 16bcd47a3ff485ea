/*
 * Stand-in for AndroidSwipeLayout's SwipeItemMangerImpl (a library that no registry serves):
 * remembers which row is open (one at a time) so that recycled rows show the right state.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Tags each bound row's swipe layout with a Holder that listens to it and holds its current
 * position, so bind reapplies openPosition without animation. A swipe open closes every other
 * layout seen, and openItem rebinds rows through notifyDatasetChanged.
 */
public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    private static final int NONE = -1;

    private final SwipeAdapterInterface swipeAdapter;
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();
    private int openPosition = NONE;

    protected SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapter) {
        this.swipeAdapter = swipeAdapter;
    }

    /** Call on every bind: the row's swipe layout takes the open state of its new position. */
    public void bind(View view, int position) {
        SwipeLayout swipeLayout = view.findViewById(swipeAdapter.getSwipeLayoutResourceId(position));
        if (swipeLayout == null) {
            return;
        }
        Holder holder = (Holder) swipeLayout.getTag(swipeAdapter.getSwipeLayoutResourceId(position));
        if (holder == null) {
            holder = new Holder();
            swipeLayout.setTag(swipeAdapter.getSwipeLayoutResourceId(position), holder);
            swipeLayout.addSwipeListener(holder);
            shownLayouts.add(swipeLayout);
        }
        holder.position = position;
        if (position == openPosition) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        openPosition = position;
        notifyDatasetChanged();
    }

    @Override
    public void closeAllItems() {
        openPosition = NONE;
        for (SwipeLayout layout : shownLayouts) {
            layout.close(true);
        }
    }

    public abstract void notifyDatasetChanged();

    private class Holder implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            openPosition = position;
            for (SwipeLayout other : shownLayouts) {
                if (other != layout) {
                    other.close(true);
                }
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (openPosition == position) {
                openPosition = NONE;
            }
        }
    }
}
