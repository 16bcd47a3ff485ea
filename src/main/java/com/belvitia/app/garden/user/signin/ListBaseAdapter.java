/*
 * Base for list-backed adapters: it keeps the given list by reference, so changes the caller makes
 * to that list appear after notifyDataSetChanged, and it uses each position as the item id.
 */
package com.belvitia.app.garden.user.signin;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public ListBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
