/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (a library that no registry serves): the layout
 * named in the refresh and state callbacks.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
