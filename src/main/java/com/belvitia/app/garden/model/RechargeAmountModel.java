/*
 * One selectable recharge amount as a whole number, with a selection flag that the constructor
 * leaves false until setSelect is called.
 */
package com.belvitia.app.garden.model;

public class RechargeAmountModel {
    private int amount;
    private boolean select;

    public RechargeAmountModel(int amount) {
        this.amount = amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isSelect() {
        return select;
    }
}
