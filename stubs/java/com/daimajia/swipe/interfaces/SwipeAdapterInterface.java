/*
 * Stand-in for AndroidSwipeLayout's SwipeAdapterInterface (a library that no registry serves): an
 * adapter names the id of the SwipeLayout inside each row.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
