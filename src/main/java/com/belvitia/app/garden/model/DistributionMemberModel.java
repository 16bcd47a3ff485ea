/*
 * A member row with ids, user name, phone and avatar location. Through MultiItemEntity, it can be
 * placed in a BaseRecyclerViewAdapterHelper multi-type list.
 */
package com.belvitia.app.garden.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DistributionMemberModel implements MultiItemEntity {

    private int b_id;
    private int user_id;
    private String user_name;
    private String mobile_phone;
    private String headimg_location;

    public void setB_id(int b_id) {
        this.b_id = b_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setHeadimg_location(String headimg_location) {
        this.headimg_location = headimg_location;
    }

    public int getB_id() {
        return b_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getHeadimg_location() {
        return headimg_location;
    }

    @Override
    public int getItemType() {
        // Every instance reports type 1, so an adapter that mixes item types puts all members
        // under the same view type.
        return 1;
    }
}
