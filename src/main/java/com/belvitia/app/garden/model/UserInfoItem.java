package com.belvitia.app.garden.model;

/**
 * This describes how one row of the user-info screen shows itself. The mode argument picks among
 * the three display modes.
 */
public class UserInfoItem {

    public static final int CONTENT = 1;
    public static final int DOWN = 2;
    public static final int RADIOGROUP = 3;
    public int titleId;
    public boolean showContent;
    public boolean showDown;
    public boolean showRadioGroup;
    public String content;

    /**
     * DOWN also turns on showContent, so a DOWN row shows both the content and the down indicator.
     * Any value other than 1 to 3 hides all three.
     */
    public UserInfoItem(int titleId, int mode, String content) {
        this.titleId = titleId;
        this.content = content;
        this.showContent = mode == CONTENT || mode == DOWN;
        this.showDown = mode == DOWN;
        this.showRadioGroup = mode == RADIOGROUP;
    }

}
