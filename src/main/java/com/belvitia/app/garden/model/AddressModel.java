/*
 * Holds one shipping address from the server: the consignee, phone, address texts, default flag
 * and self-pickup store, plus a select flag that only the client sets. equals and hashCode both
 * use addrId alone. As a result, indexOf or contains on a list finds a copy even when its select
 * state or text differs.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 收货地址. Serializable so it can travel in Intent extras and be cached. Two addresses are equal
 * when their addrId matches.
 */
public class AddressModel implements Serializable {

    private int addrId;                 //地址ID
    private String consigneeName;       //收货人
    private String consigneeTel;        //收货人电话
    private String consigneeAddress;    //收货地址
    private String addressText;         //完整地址
    private String isDefault;           //是否默认地址：0，是；1，否
    private String storeName;           //自提门店名称
    private String storeAddr;           //自提门店地址

    /**
     * Set on the client to mark the address picked in a list. It takes no part in equals or
     * hashCode.
     */
    private boolean select;

    public int getAddrId() {
        return addrId;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getAddressText() {
        return addressText;
    }

    public boolean isDefault() {
        // Only the exact string "0" counts as default, so null, "1" or any other value gives
        // false. TextUtils.equals accepts null without throwing.
        return TextUtils.equals("0", isDefault);
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object obj) {
        // A null obj fails the instanceof check and gives false. All fields except addrId,
        // including select, are ignored.
        if (!(obj instanceof AddressModel)) {
            return false;
        }
        return addrId == ((AddressModel) obj).getAddrId();
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hash-based collections consistent with equals, which compares
        // addrId only.
        return addrId;
    }
}
