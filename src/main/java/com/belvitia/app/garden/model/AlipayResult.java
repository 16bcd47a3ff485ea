package com.belvitia.app.garden.model;

/**
 * 支付宝下单结果: resp is the order string handed to the Alipay SDK.
 */
public class AlipayResult {
    private String resp;

    public String getResp() {
        return resp;
    }
}
