/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (a library that no registry serves): told when
 * a tab is picked, or picked again.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
