/*
 * Stand-in for SmartRefreshLayout's RefreshFooter (a library that no registry serves): the footer
 * named in the load-more callbacks.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
