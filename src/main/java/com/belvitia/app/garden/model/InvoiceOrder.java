/*
 * Adds a per-order selection flag; transient keeps it out of serialized state.
 */
package com.belvitia.app.garden.model;

public class InvoiceOrder extends MyOrderModel {
    private transient boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
