/*
 * Stand-in for SmartRefreshLayout's RefreshState (a library that no registry serves): the states
 * a pull on the header goes through.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    PullDownCanceled,
    Refreshing,
    RefreshFinish
}
