/*
 * Describes one row of a list by text id, icon id and one of four view types.
 */
package com.belvitia.app.garden.model;

/** 我的界面itemModel封装类 */

public class MineItemModel {

    public int titleId;            // 每个item上面显示的文字
    public int iconId;                 // 每个item上面显示的图标
    public int viewType;               // 每个item的类型

    public static final int TYPE_TITLE = 1;            // 标题类
    public static final int TYPE_ORDER = 2;            // 显示订单类
    public static final int TYPE_FUNCTION = 3;         // 功能类
    public static final int TYPE_OTHER = 4;            // 其他

    /**
     * Makes a TYPE_TITLE row; iconId stays 0.
     */
    public MineItemModel(int titleId) {
        this.titleId = titleId;
        viewType = TYPE_TITLE;
    }

    public MineItemModel(int titleId, int iconId, int viewType) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.viewType = viewType;
    }
}
