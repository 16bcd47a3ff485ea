/*
 * Integer codes for balance and brokerage payment; PayType has source retention, so the compiler
 * drops it.
 */
package com.belvitia.app.garden.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayTypeEnum {

    public static final int BALANCE_PAY = 1;//余额支付
    public static final int BROKERAGE_PAY = 2;//佣金支付

    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {}
}
