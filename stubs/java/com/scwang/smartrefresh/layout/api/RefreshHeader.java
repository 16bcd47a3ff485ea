/*
 * Stand-in for SmartRefreshLayout's RefreshHeader (a library that no registry serves): the header
 * that a SmartRefreshLayout pulls down and reports to its listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
