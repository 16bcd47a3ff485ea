/*
 * Draws each StoreModel as a store row in item_store_v2_layout. Taps on a row's location button go
 * to the adapter's child-click listener.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;

import java.util.List;

public class NearbyStoreAdapter extends BaseQuickAdapter<StoreModel, BaseViewHolder> {

    public NearbyStoreAdapter(@Nullable List<StoreModel> data) {
        super(R.layout.item_store_v2_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreModel item) {
        convertStore(helper, item);
    }

    protected void convertStore(BaseViewHolder helper, StoreModel item) {
        // Registering action_location sends taps on it to OnItemChildClickListener, separate from
        // the whole-row click.
        helper.addOnClickListener(R.id.action_location);
        // The tick mark shows only on the store whose select flag is set.
        helper.setVisible(R.id.iv_select, item.isSelect());
        // Hides the divider on the last row only. For example, with 3 items, positions 0 and 1
        // show it and position 2 does not.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_store_name, item.getStoreName());
        helper.setText(R.id.tv_store_address, item.getStoreAddr());
        // The placeholders receive the start time, then the end time.
        helper.setText(R.id.tv_store_time, String.format(mContext.getString(R.string.business_hours),
                item.getStoreWorkStarttime(), item.getStoreWorkEndtime()));
        helper.setText(R.id.tv_store_distance, item.getDistance());
    }

}
