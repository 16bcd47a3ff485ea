/*
 * Binds LeavesModel items in a BaseQuickAdapter, writing each day number into tv_day, or an empty
 * string for placeholder items.
 */
package com.belvitia.app.garden.user.signin;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.LeavesModel;

public class LeavesAdapter extends BaseQuickAdapter<LeavesModel, BaseViewHolder> {
    protected LeavesAdapter() {
        super((int) 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeavesModel item) {
        setDayText(helper, item);
    }

    protected void setDayText(BaseViewHolder helper, LeavesModel item) {
        // Placeholder cells keep their slot in the list but show no number.
        helper.setText(R.id.tv_day, item.isPlaceHolder() ? "" : item.getDay() + "");
    }
}
