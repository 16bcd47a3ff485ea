/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseItemDraggableAdapter (a library that no
 * registry serves); no caller turns dragging on, so it is a plain BaseQuickAdapter.
 */
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
