/*
 * Holds the app id, merchant id, prepay id, nonce, timestamp and signature of a WeChat prepay,
 * plus the order id. All are read-only strings with no conversion or checks, so even the timestamp
 * stays text.
 */
package com.belvitia.app.garden.model;

/**
 * 微信下单结果: the prepay parameters for the WeChat pay request, plus the order id.
 */
public class WechatResult {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;
    private String orderid;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }
}
