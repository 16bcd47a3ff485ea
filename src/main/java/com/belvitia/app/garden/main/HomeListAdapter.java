/*
 * Adapts HomeModel items to a list with layout id 0; convert only forwards to convertHomeModel,
 * which binds nothing here and can be overridden.
 */
package com.belvitia.app.garden.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.model.HomeModel;

public class HomeListAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

    protected HomeListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel item) {
        convertHomeModel(helper, item);
    }

    protected void convertHomeModel(BaseViewHolder helper, HomeModel item) {

    }
}
