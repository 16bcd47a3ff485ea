package com.belvitia.app.garden.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Expandable group header of the member list (first- or second-level members); its sub items
 * are the members. Item type 0 in MyMemberAdapter.
 */
public class MemberSort extends AbstractExpandableItem<UserInfo.User> implements MultiItemEntity {

    private String title;
    private int grade;  //会员等级：1，一级；2，二级

    public MemberSort(String title, int grade) {
        this.title = title;
        this.grade = grade;
    }

    public String getTitle() {
        return title;
    }

    public int getGrade() {
        return grade;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
