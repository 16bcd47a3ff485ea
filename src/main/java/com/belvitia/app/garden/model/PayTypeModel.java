/*
 * One selectable payment-method entry: a type code and whether it is currently chosen.
 */
package com.belvitia.app.garden.model;

public class PayTypeModel {
    /**
     * Codes run from 0 to 3 and differ from PayTypeEnum, where balance pay is 1 rather than 2.
     */
    public static final int TYPE_WECHAT_PAY = 0;
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_BALANCE = 2;
    public static final int TYPE_DISTRIBUTION = 3;

    private int type;
    private boolean selected;

    public PayTypeModel(int type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }
}
