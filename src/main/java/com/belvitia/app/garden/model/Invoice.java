/*
 * Holds one invoice request as returned by the server: its id, title, amount, pickup method,
 * status and request time. All fields are read-only, and pickType and status stay raw strings with
 * no mapping.
 */
package com.belvitia.app.garden.model;

/**
 * 发票申请. pickType "1" is self pickup, status "0" means issued.
 */
public class Invoice {
    private int invoiceId;
    private String invoiceHead;     //发票抬头
    private double invoiceMoney;    //发票金额
    private String pickType;        //收取方式：1，自取；2，快递
    private String status;          //状态：0，已开具
    private String createTime;      //申请时间

    public int getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceHead() {
        return invoiceHead;
    }

    public double getInvoiceMoney() {
        return invoiceMoney;
    }

    public String getPickType() {
        return pickType;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
