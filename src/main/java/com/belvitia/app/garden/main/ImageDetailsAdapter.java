/*
 * Adapts a list of image URL strings, loading each one with Glide into the item's R.id.image view.
 */
package com.belvitia.app.garden.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.GlideImageUtils;

public class ImageDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    protected ImageDetailsAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertImage(helper, item);
    }

    protected void convertImage(BaseViewHolder helper, String item) {
        // mContext is the adapter's context, supplied by BaseQuickAdapter; getView looks up
        // R.id.image in this item's layout.
        GlideImageUtils.loadImageWithContext(mContext, helper.getView(R.id.image), item);
    }
}
