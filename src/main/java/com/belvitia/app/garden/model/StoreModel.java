/*
 * Describes a store for listing and selection: name, province, city, address, phone, working
 * hours, leader, and a map position in the nested LatLng. It also holds a selection flag and a
 * distance. Only getDistance derives anything, turning the distance into a meters or kilometers
 * label.
 */
package com.belvitia.app.garden.model;

import java.io.Serializable;
import java.util.Locale;

public class StoreModel implements Serializable {
    private int storeId;
    private String storeName;//门店名称
    private String storeProvince;//所在省
    private String storeCity;//所在市
    private String storeAddr;//门店地址
    private String storeTel;//门店电话
    private String storeWorkStarttime;//工作开始时间
    private String storeWorkEndtime;//工作结束时间
    private String storeLeader;//负责人
    private LatLng position;

    private boolean select;
    /**
     * getDistance reads this as meters. Until setDis is called it stays 0, and the label shows
     * "0m".
     */
    private double dis;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreProvince(String storeProvince) {
        this.storeProvince = storeProvince;
    }

    public void setStoreCity(String storeCity) {
        this.storeCity = storeCity;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public void setStoreTel(String storeTel) {
        this.storeTel = storeTel;
    }

    public void setStoreWorkStarttime(String storeWorkStarttime) {
        this.storeWorkStarttime = storeWorkStarttime;
    }

    public void setStoreWorkEndtime(String storeWorkEndtime) {
        this.storeWorkEndtime = storeWorkEndtime;
    }

    public void setStoreLeader(String storeLeader) {
        this.storeLeader = storeLeader;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreProvince() {
        return storeProvince;
    }

    public String getStoreCity() {
        return storeCity;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getStoreWorkStarttime() {
        return storeWorkStarttime;
    }

    public String getStoreWorkEndtime() {
        return storeWorkEndtime;
    }

    public String getStoreLeader() {
        return storeLeader;
    }

    public LatLng getPosition() {
        return position;
    }

    public double getDis() {
        return dis;
    }

    /**
     * The cast truncates toward zero, so 999.9 becomes 999 and prints "999m". From 1000 up, the
     * value splits into whole kilometers and remaining meters: 1050 gives km 1 and per 50, padded
     * to "050", so "1.050km", and 12345 gives "12.345km". Negative distances stay below 1000 and
     * print as meters, for example "-5m". Locale.US keeps the digits ASCII.
     */
    public String getDistance() {
        int m = (int) dis;
        if (m < 1000) {
            return m + "m";
        } else {
            int km = m / 1000;
            int per = m % 1000;
            // 米数补足三位, 使小数部分正确
            return km + "." + String.format(Locale.US, "%03d", per) + "km";
        }
    }

    /**
     * A non-static inner class, so each LatLng holds a reference to its enclosing StoreModel, and
     * serializing a LatLng also writes that store.
     */
    public class LatLng implements Serializable {
        private double latitude;
        private double longitude;

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
