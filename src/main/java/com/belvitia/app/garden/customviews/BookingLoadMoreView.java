/*
 * Supplies the footer layout of a BaseQuickAdapter load-more list, and the ids of its three child
 * views that the adapter switches between for the loading, failed and no-more states.
 */
package com.belvitia.app.garden.customviews;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.belvitia.app.garden.R;

/**
 * @desc : 列表底部的加载更多：加载中 / 加载失败 / 没有更多
 */
public class BookingLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_booking_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.booking_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.booking_load_more_failed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.booking_load_more_end;
    }
}
