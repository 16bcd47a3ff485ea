package com.belvitia.app.garden.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.model.UserInfoItem;

import java.util.List;

/**
 * Renders the editable profile rows; each row's flags choose between plain content text, a
 * dropdown arrow and the sex radio group.
 */
public class UserInfoAdapter extends BaseQuickAdapter<UserInfoItem,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        convertInfoItem(helper,item);
    }

    public UserInfoAdapter(@Nullable List<UserInfoItem> data) {
        super(R.layout.item_user_info, data);
    }

    protected void convertInfoItem(BaseViewHolder helper, UserInfoItem item){
        helper.setText(R.id.tv_title, item.titleId);
        // Content text also shows for dropdown rows, so a chosen value appears beside the arrow.
        helper.setVisible(R.id.tv_content, item.showContent || item.showDown);
        helper.setVisible(R.id.radio, item.showRadioGroup);
        helper.setVisible(R.id.iv_down,item.showDown);
        helper.setText(R.id.tv_content, item.content);
        // Sex is stored as a string code: "0" secrecy, "1" male, "2" female; any other value
        // leaves all three buttons unchecked.
        ((RadioGroup) helper.getView(R.id.radio)).setOnCheckedChangeListener(null);
        helper.setChecked(R.id.rb_secrecy, TextUtils.equals("0",item.content));
        helper.setChecked(R.id.rb_male, TextUtils.equals("1",item.content));
        helper.setChecked(R.id.rb_female, TextUtils.equals("2",item.content));
        RadioGroup radioGroup = helper.getView(R.id.radio);
        // The old listener is cleared before the checks above and the new one is set after them,
        // so rebinding a recycled row does not write the old row's state back. It always writes
        // to item 2, which this code treats as the sex row whatever row it is bound to.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_secrecy:
                        getData().get(2).content = "0";
                        break;
                    case R.id.rb_male:
                        getData().get(2).content = "1";
                        break;
                    case R.id.rb_female:
                        getData().get(2).content = "2";
                        break;
                }
            }
        });
    }
}
