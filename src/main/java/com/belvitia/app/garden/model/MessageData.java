/*
 * Holds one entry of a message list: title and intro text, an int info value, two int icons (one
 * kept as msgIconNoRedDot) and a hasNew flag. Every accessor stores or returns its field
 * unchanged.
 */
package com.belvitia.app.garden.model;

/**
 * description：消息
 */
public class MessageData {
    private String MsgTitle;
    private String MsgIntro;
    private int MsgInfo;
    private int MsgIcon;
    private int msgIconNoRedDot;

    public void setMsgIconNoRedDot(int msgIconNoRedDot) {
        this.msgIconNoRedDot = msgIconNoRedDot;
    }

    public int getMsgIconNoRedDot() {
        return msgIconNoRedDot;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    /**
     * The only constructor takes hasNew as an argument, so this true initializer is always
     * replaced.
     */
    private boolean hasNew =true;

    public MessageData(String msgTitle, String msgIntro, int msgInfo, int msgIcon, int msgIconNoRedDot,boolean hasNew) {
        MsgTitle = msgTitle;
        MsgIntro = msgIntro;
        MsgInfo = msgInfo;
        MsgIcon = msgIcon;
        this.msgIconNoRedDot = msgIconNoRedDot;
        this.hasNew= hasNew;
    }

    public int getMsgIcon() {
        return MsgIcon;
    }

    public void setMsgIcon(int msgIcon) {
        MsgIcon = msgIcon;
    }

    public String getMsgTitle() {
        return MsgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        MsgTitle = msgTitle;
    }

    public String getMsgIntro() {
        return MsgIntro;
    }

    public void setMsgIntro(String msgIntro) {
        MsgIntro = msgIntro;
    }

    public int getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(int msgInfo) {
        MsgInfo = msgInfo;
    }
}
