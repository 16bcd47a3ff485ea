/*
 * Item decoration that spaces grid items by splitting a fixed spacing between the left and right
 * sides of each item according to its column, with fixed overrides for certain positions.
 */
package com.belvitia.app.garden.customviews.galleryviewpager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration{
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public RecycleViewDivider(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column comes from the adapter position, so spanCount must match the grid's span
        // count and must not be 0.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With includeEdge, spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right
            // offsets of 30/10, 20/20 and 10/30. The outer edges get 30, and each gap between
            // neighbours adds up to 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // are one spacing apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the same values give 0/20, 10/10 and 20/0: the outer edges get
            // nothing and each inner gap still totals 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Fixed positions then override the column-based offsets one by one; positions not
            // named here, such as 1, 8, 15 and anything above 19, keep them.
            if (position == 0){
                outRect.bottom = 0;
            }else if (position == 2 || position == 3 || position == 4 || position == 5){
                outRect.bottom = spacing;
            }else if (position == 6 || position == 7){
                outRect.bottom = 0;
            }else if (position == 9 || position == 11){
                outRect.right = spacing;
                outRect.bottom = spacing;
                outRect.left = 0;
            }else if (position == 10 || position == 12){
                outRect.right = 0;
                outRect.bottom = spacing;
            }else if (position == 13){
                outRect.right =spacing;
                outRect.bottom =0;
                outRect.left = 0;
            }else if (position == 14){
                outRect.right =0;
                outRect.bottom = 0;
            }else if (position == 16){
                outRect.right = 0;
            }else if (position == 17){
                outRect.left = 0;
            }else if (position == 18){
                outRect.right = 0;
            }else if (position == 19){
                outRect.left = 0;
            }
        }
    }
}
