/*
 * Holds one withdrawal request: the user, the amount, the destination account, bank and branch,
 * the contact details, and the status and processing outcome. The class only stores what the
 * setters receive. Four getters return "" in place of null or empty text: account, name, process
 * date and process result. The others return the raw value, which may be null.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

public class WithDrawModel {

    /**
     * The log id is an int while userId is a long. Copying a user id into an int elsewhere could
     * lose high bits.
     */
    private int withdrawLogId;
    private long userId;
    /**
     * The amount is a double, stored and returned without rounding.
     */
    private double withdrawFee;
    private String withdrawType;
    private String withdrawAccount;
    private String withdrawBank;
    private String withdrawTelphone;
    private String withdrawName;

    /**
     * Status and the processing fields are free strings. No check limits them to a set of values.
     */
    private String withdrawStatus;
    private String applyDate;
    private String processDate;
    private String processUserId;
    private String processResult;

    /**
     * Like withdrawBank, the getter returns this exactly as stored, null included.
     */
    private String withdrawSubbranch;//支行 名称（银行）

    public String getWithdrawSubbranch() {
        return withdrawSubbranch;
    }

    public void setWithdrawSubbranch(String withdrawSubbranch) {
        this.withdrawSubbranch = withdrawSubbranch;
    }

    public void setWithdrawLogId(int withdrawLogId) {
        this.withdrawLogId = withdrawLogId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWithdrawFee(double withdrawFee) {
        this.withdrawFee = withdrawFee;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public void setWithdrawBank(String withdrawBank) {
        this.withdrawBank = withdrawBank;
    }

    public void setWithdrawTelphone(String withdrawTelphone) {
        this.withdrawTelphone = withdrawTelphone;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public void setProcessUserId(String processUserId) {
        this.processUserId = processUserId;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public int getWithdrawLogId() {
        return withdrawLogId;
    }

    public long getUserId() {
        return userId;
    }

    public double getWithdrawFee() {
        return withdrawFee;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    /**
     * A null or empty account comes back as "", so callers can show it without a null check.
     */
    public String getWithdrawAccount() {
        return TextUtils.isEmpty(withdrawAccount) ? "" : withdrawAccount;
    }

    /**
     * Unlike the account getter, this one returns the raw value, so it can be null before
     * setWithdrawBank runs.
     */
    public String getWithdrawBank() {
        return withdrawBank;
    }

    public String getWithdrawTelphone() {
        return withdrawTelphone;
    }

    public String getWithdrawName() {
        return TextUtils.isEmpty(withdrawName) ? "" : withdrawName;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public String getApplyDate() {
        return applyDate;
    }

    /**
     * A request that has not been processed yet shows "" here instead of null. getProcessResult
     * behaves the same way.
     */
    public String getProcessDate() {
        return TextUtils.isEmpty(processDate) ? "" : processDate;
    }

    public String getProcessUserId() {
        return processUserId;
    }

    public String getProcessResult() {
        return TextUtils.isEmpty(processResult) ? "" : processResult;
    }
}
