/*
 * Groups a user record with the user's sign-in day. Both nested classes are Serializable, so a
 * UserInfo can be written out with Java serialization. User also implements MultiItemEntity so it
 * can be a row in a multi-type list, and isFooter marks a trailing row. Most accessors just store
 * and return values. getUserName decodes the stored name on the way out, and isVip is derived from
 * vipLevel.
 */
package com.belvitia.app.garden.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belvitia.app.garden.utils.StringUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * This is null until setUser runs. getUser returns the same reference that was stored.
     */
    private User user;

    /**
     * The field SignInDay has the same name as the nested SignInDay class. Where a name could be
     * either, Java reads it as the variable, so this returns the field. Renaming one of them would
     * make the code easier to read.
     */
    public SignInDay getSignInDay() {
        return SignInDay;
    }

    public void setSignInDay(SignInDay signInDay) {
        this.SignInDay = signInDay;
    }

    /**
     * The field is declared after its accessors. Field order has no effect on Java initialisation
     * here.
     */
    private SignInDay SignInDay;

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }


    /**
     * A user record that can also serve as a list item. Apart from isFooter, the fields are plain
     * holders filled through the setters.
     */
    public static class User implements MultiItemEntity,Serializable {

        private long userId;
        private String userName;
        private String password;
        private String birthday;
        private String bornProvince;
        private String bornCity;
        private String bornCounty;
        private String sex;
        private String alipayOpenId;
        private String wechatOpenId;
        private String inviteCode;
        private String mobilePhone;
        private String headimgLocation;
        private String lastLogintime;
        private String lastIp;
        private String channel;
        private String regTime;
        /**
         * The points total and the sign-in count are plain ints. Nothing here updates them; they
         * change only through their setters.
         */
        private int integral;
        private String lastSigntime;
        private int signDates;
        private long superiorUserId;
        /**
         * The money amounts are doubles, stored and returned unchanged with no rounding.
         */
        private double balance;
        private double commissionMoney;
        private double canWithdraw;
        private String payPassword;
        private String vipLevel;
        private String vipName;
        /**
         * Nothing but setFooter changes this flag. getItemType does not look at it.
         */
        private boolean isFooter = false;//是否是尾巴

        public boolean isFooter() {
            return isFooter;
        }

        public void setFooter(boolean footer) {
            isFooter = footer;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBornProvince(String bornProvince) {
            this.bornProvince = bornProvince;
        }

        public void setBornCity(String bornCity) {
            this.bornCity = bornCity;
        }

        public void setBornCounty(String bornCounty) {
            this.bornCounty = bornCounty;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAlipayOpenId(String alipayOpenId) {
            this.alipayOpenId = alipayOpenId;
        }

        public void setWechatOpenId(String wechatOpenId) {
            this.wechatOpenId = wechatOpenId;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setHeadimgLocation(String headimgLocation) {
            this.headimgLocation = headimgLocation;
        }

        public void setLastLogintime(String lastLogintime) {
            this.lastLogintime = lastLogintime;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public void setLastSigntime(String lastSigntime) {
            this.lastSigntime = lastSigntime;
        }

        public void setSignDates(int signDates) {
            this.signDates = signDates;
        }

        public void setSuperiorUserId(long superiorUserId) {
            this.superiorUserId = superiorUserId;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setCommissionMoney(double commissionMoney) {
            this.commissionMoney = commissionMoney;
        }

        public void setCanWithdraw(double canWithdraw) {
            this.canWithdraw = canWithdraw;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * The stored name goes through StringUtils.urlDecode on every read. The value returned can
         * therefore differ from what setUserName stored, and no accessor returns the stored form.
         */
        public String getUserName() {
            return StringUtils.urlDecode(userName);
        }

        public String getPassword() {
            return password;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBornProvince() {
            return bornProvince;
        }

        public String getBornCity() {
            return bornCity;
        }

        public String getBornCounty() {
            return bornCounty;
        }

        public String getSex() {
            return sex;
        }

        public String getAlipayOpenId() {
            return alipayOpenId;
        }

        public String getWechatOpenId() {
            return wechatOpenId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getHeadimgLocation() {
            return headimgLocation;
        }

        public String getLastLogintime() {
            return lastLogintime;
        }

        public String getLastIp() {
            return lastIp;
        }

        public String getChannel() {
            return channel;
        }

        public String getRegTime() {
            return regTime;
        }

        public int getIntegral() {
            return integral;
        }

        public String getLastSigntime() {
            return lastSigntime;
        }

        public int getSignDates() {
            return signDates;
        }

        public long getSuperiorUserId() {
            return superiorUserId;
        }

        public double getBalance() {
            return balance;
        }

        public double getCommissionMoney() {
            return commissionMoney;
        }

        public double getCanWithdraw() {
            return canWithdraw;
        }

        public void setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipLevel() {
            return vipLevel;
        }

        public String getVipName() {
            return vipName;
        }

        /**
         * Returns false when vipLevel is null, empty or exactly "0", and true for any other
         * string; "2" gives true. TextUtils.isEmpty and TextUtils.equals both accept null, so a
         * missing level does not throw.
         */
        public boolean isVip(){
            return !TextUtils.isEmpty(getVipLevel()) && !TextUtils.equals("0", getVipLevel());
        }

        /**
         * Every User reports item type 1 to a multi-item adapter, footer rows included.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * A record of one sign-in. Unlike User.userId, which is a long, userId here is an int.
     * signTime and signYear are kept as strings with no parsing.
     */
    public static class SignInDay implements Serializable {

        private int signId;
        private int userId;
        private String signTime;
        private String signYear;

        public int getSignId() {
            return signId;
        }

        public void setSignId(int signId) {
            this.signId = signId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public String getSignYear() {
            return signYear;
        }

        public void setSignYear(String signYear) {
            this.signYear = signYear;
        }
    }
}
