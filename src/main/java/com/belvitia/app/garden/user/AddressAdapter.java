package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.AddressModel;

import java.util.List;

/**
 * Address rows: consignee, phone, address, a default tag and a tick on the selected address.
 * When editable, the edit (iv_edit) and delete (action_delete) buttons show and are reported as
 * child clicks; the pickers pass false and get row clicks only.
 */
public class AddressAdapter extends BaseQuickAdapter<AddressModel, BaseViewHolder> {
    private boolean editable;

    public AddressAdapter(@Nullable List<AddressModel> data, boolean editable) {
        super(R.layout.item_address_list, data);
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressModel item) {
        helper.setText(R.id.tv_name, item.getConsigneeName());
        helper.setText(R.id.tv_phone, item.getConsigneeTel());
        helper.setText(R.id.tv_address, item.getAddressText());
        helper.setGone(R.id.tv_default, item.isDefault());
        helper.setGone(R.id.tv_selected, item.isSelect());
        helper.setGone(R.id.action_layout, editable);
        helper.addOnClickListener(R.id.iv_edit)
                .addOnClickListener(R.id.action_delete);
    }
}
