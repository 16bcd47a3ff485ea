/*
 * Binds each DishesDetailsModel to a row by loading the image at its URL into the iv_goods view
 * through GlideImageUtils.
 */
package com.belvitia.app.garden.booking;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.DishesDetailsModel;
import com.belvitia.app.garden.utils.GlideImageUtils;

public class DishesDetailsAdapter extends BaseQuickAdapter<DishesDetailsModel, BaseViewHolder> {

    protected DishesDetailsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, DishesDetailsModel dishesDetailsModel) {
        bindDetails(holder, dishesDetailsModel);
    }

    /**
     * convert only delegates here, so a subclass can change how a row is bound by overriding this
     * method.
     */
    protected void bindDetails(BaseViewHolder holder, DishesDetailsModel dishesDetailsModel) {
        GlideImageUtils.loadImageWithContext(mContext, holder.getView(R.id.iv_goods), dishesDetailsModel.getUrl());
    }
}
