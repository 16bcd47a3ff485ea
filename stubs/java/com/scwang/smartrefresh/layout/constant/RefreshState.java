/*
 * Stand-in for SmartRefreshLayout's RefreshState (a library that no registry serves): the type
 * OnMultiPurposeListener.onStateChanged names; no caller reads a state.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
}
