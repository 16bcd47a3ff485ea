/*
 * A settings row built from view_item_setting. It has a title read once from the app:itemTitle
 * attribute, a description set in code, and a new-version tag that is shown or hidden on demand.
 * The row lays itself out horizontally, centred vertically, and at least 50dp high.
 */
package com.belvitia.app.garden.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.utils.DensityUtils;

/**
 * @desc : 设置页的一行：标题 + 说明 + 新版本标记 + 箭头，标题取自 app:itemTitle
 */
public class ItemView extends LinearLayout {

    private TextView titleView, descView, newTagView;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The height is converted from dp, so the row has the same physical height on every screen
        // density.
        setMinimumHeight(DensityUtils.dp2px(context, 50));
        // A row without padding of its own gets the usual 15dp at both sides.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int padding = DensityUtils.dp2px(context, 15);
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        inflate(context, R.layout.view_item_setting, this);

        titleView = findViewById(R.id.tv_item_title);
        descView = findViewById(R.id.tv_item_desc);
        newTagView = findViewById(R.id.tv_item_new);

        // The attribute set is read once here; a missing itemTitle gives a null string, which
        // shows as empty text. The TypedArray must be recycled after use.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        titleView.setText(typedArray.getString(R.styleable.ItemView_itemTitle));
        typedArray.recycle();
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * 显示新版本标记
     */
    public void showNewTag() {
        newTagView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏新版本标记
     */
    public void hideNewTag() {
        newTagView.setVisibility(GONE);
    }
}
