/*
 * Carries the account balance from the balance query as a plain double.
 */
package com.belvitia.app.garden.model;

/**
 * 余额查询结果.
 */
public class BalanceResult {
    private double balance;//账户余额

    public double getBalance() {
        return balance;
    }
}
