/*
 * Stand-in for AndroidSwipeLayout's SwipeItemMangerInterface (a library that no registry serves):
 * opens a row's swipe layout, or closes them all.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeItemMangerInterface {
    void openItem(int position);

    void closeAllItems();
}
