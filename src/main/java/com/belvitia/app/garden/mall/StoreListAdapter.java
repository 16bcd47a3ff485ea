/*
 * Fills one item_store_layout row per StoreModel: name, address, hours built from the
 * business_hours string with the start and end times, and distance. A check mark shows only when
 * the model's select flag is true. The three action views are registered as child clickables, so
 * taps reach the activity's OnItemChildClickListener with the row position.
 */
package com.belvitia.app.garden.mall;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.StoreModel;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter<StoreModel, BaseViewHolder> {

    public StoreListAdapter( @Nullable List<StoreModel> data) {
        super(R.layout.item_store_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreModel item) {
        helper.addOnClickListener(R.id.action_check)
                .addOnClickListener(R.id.action_call)
                .addOnClickListener(R.id.action_entry);

        helper.setText(R.id.tv_store_name, item.getStoreName());
        helper.setText(R.id.tv_store_address, item.getStoreAddr());
        helper.setText(R.id.tv_store_time, String.format(mContext.getString(R.string.business_hours), item.getStoreWorkStarttime(), item.getStoreWorkEndtime()));
        helper.setText(R.id.tv_store_distance, item.getDistance());

        helper.setVisible(R.id.iv_select, item.isSelect());
    }
}
