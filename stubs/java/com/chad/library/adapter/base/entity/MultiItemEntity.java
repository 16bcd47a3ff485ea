/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (a library that no registry
 * serves): an item that names its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
