/*
 * Carries a single stock quantity, stored and returned unchanged.
 */
package com.belvitia.app.garden.model;

public class StockResult {
    private int stockNum;//库存数量

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getStockNum() {
        return stockNum;
    }
}
