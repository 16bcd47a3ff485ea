/*
 * Binds a list of MineItemModel rows into a RecyclerView and picks each row's layout from the
 * item's viewType field. The constructor installs a type delegate that reads that field. It then
 * maps the title type to a title layout and the order, function and other types to one shared
 * function layout. Each bind goes from convert to convertMineItem. That method branches on the
 * holder's view type to set the icon, text, enabled state and divider lines, or the title text and
 * its extra label.
 */
package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.MineItemModel;

import java.util.List;

public class UserFunctionAdapter extends BaseQuickAdapter<MineItemModel, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MineItemModel item) {
        convertMineItem(helper, item);
    }

    public UserFunctionAdapter(@Nullable List<MineItemModel> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<MineItemModel>() {
            @Override
            protected int getItemType(MineItemModel entity) {
                return getViewType(entity);
            }

            protected int getViewType(MineItemModel entity) {
                return entity.viewType;
            }
        });

        // The three non-title types share a single layout, so any visible difference between them
        // comes only from the divider choices in convertMineItem.
        getMultiTypeDelegate()
                .registerItemType(MineItemModel.TYPE_TITLE, R.layout.item_mine_title_layout)
                .registerItemType(MineItemModel.TYPE_ORDER, R.layout.item_mine_function_layout)
                .registerItemType(MineItemModel.TYPE_FUNCTION, R.layout.item_mine_function_layout)
                .registerItemType(MineItemModel.TYPE_OTHER, R.layout.item_mine_function_layout);
    }

    protected void convertMineItem(BaseViewHolder helper, MineItemModel item){
        // The holder's view type comes from the same viewType field through the delegate above, so
        // it matches item.viewType for the row being bound.
        switch (helper.getItemViewType()){
            case MineItemModel.TYPE_ORDER:
            case MineItemModel.TYPE_FUNCTION:
            case MineItemModel.TYPE_OTHER:
                // A titleId of -1 marks a blank row: its icon and text are cleared and its
                // container is disabled so it takes no clicks.
                if(item.titleId != -1) {
                    helper.setImageResource(R.id.iv_function_icon, item.iconId);
                    helper.setText(R.id.tv_function_title, item.titleId);
                } else {
                    helper.setImageDrawable(R.id.iv_function_icon, null);
                    helper.setText(R.id.tv_function_title, "");
                }
                helper.getView(R.id.container).setEnabled(item.titleId != -1);
                // Dividers depend on type and layout position. An ORDER row at position 5 or later
                // shows the thick line, and one at position 4 or earlier shows the thin line. A
                // FUNCTION row always shows the thin line, and an OTHER row shows neither.
                helper.setVisible(R.id.line_crude, item.viewType == MineItemModel.TYPE_ORDER && helper.getLayoutPosition() > 4);
                helper.setVisible(R.id.line_fine, item.viewType == MineItemModel.TYPE_FUNCTION
                        || (item.viewType == MineItemModel.TYPE_ORDER && helper.getLayoutPosition() <= 4));
                break;
            case MineItemModel.TYPE_TITLE:
                helper.setText(R.id.tv_title, item.titleId);
                // The all-orders label is shown only on the two order title rows, matched by their
                // string resource ids; every other title hides it.
                helper.setVisible(R.id.tv_all_order, item.titleId == R.string.mall_order
                        || item.titleId == R.string.booking_order);
                break;
            default:
                break;
        }
    }
}
