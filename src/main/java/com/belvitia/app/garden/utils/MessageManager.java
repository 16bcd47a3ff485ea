package com.belvitia.app.garden.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvitia.app.garden.main.Communal;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages, sorted by category (Communal type "1" new products, "2" selected
 * activities, "3" notices, "4" logistics), with what is still unread (browse 0). The home page
 * hands it every message it loads; a category screen hands it the list it shows, which is then
 * read.
 */
public final class MessageManager {

    private static final String TYPE_NEWS = "1";
    private static final String TYPE_SELECTED = "2";
    private static final String TYPE_NOTICE = "3";
    private static final String TYPE_OTHER = "4";

    private static MessageManager instance;

    private ArrayList<Communal> newsList = new ArrayList<>();
    private ArrayList<Communal> selectedList = new ArrayList<>();
    private ArrayList<Communal> noticeList = new ArrayList<>();
    private ArrayList<Communal> otherList = new ArrayList<>();

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Replaces every category with the messages of that type from the given list.
     */
    public synchronized void classifyMessages(ArrayList<Communal> messages) {
        newsList = new ArrayList<>();
        selectedList = new ArrayList<>();
        noticeList = new ArrayList<>();
        otherList = new ArrayList<>();
        if (messages == null) {
            return;
        }
        for (Communal message : messages) {
            ArrayList<Communal> list = listOf(message.getType());
            if (list != null) {
                list.add(message);
            }
        }
    }

    /**
     * Keeps the list a category screen shows as that category's messages, all read now.
     */
    public synchronized void saveMessageList(List<Communal> messages, String type) {
        for (Communal message : messages) {
            message.setBrowse(1);
        }
        ArrayList<Communal> list = listOf(type);
        if (list != null) {
            list.clear();
            list.addAll(messages);
        }
    }

    public synchronized ArrayList<Communal> getNewsList() {
        return new ArrayList<>(newsList);
    }

    public synchronized ArrayList<Communal> getSelectedList() {
        return new ArrayList<>(selectedList);
    }

    public synchronized ArrayList<Communal> getNoticeList() {
        return new ArrayList<>(noticeList);
    }

    public synchronized ArrayList<Communal> getOtherList() {
        return new ArrayList<>(otherList);
    }

    public synchronized boolean hasUnreadNews() {
        return unread(newsList) > 0;
    }

    public synchronized boolean hasUnreadSelected() {
        return unread(selectedList) > 0;
    }

    public synchronized boolean hasUnreadNotice() {
        return unread(noticeList) > 0;
    }

    public synchronized boolean hasUnreadOther() {
        return unread(otherList) > 0;
    }

    /**
     * Unread messages of all categories.
     */
    public synchronized int getUnreadCount() {
        return unread(newsList) + unread(selectedList) + unread(noticeList) + unread(otherList);
    }

    private ArrayList<Communal> listOf(String type) {
        if (TextUtils.equals(type, TYPE_NEWS)) {
            return newsList;
        } else if (TextUtils.equals(type, TYPE_SELECTED)) {
            return selectedList;
        } else if (TextUtils.equals(type, TYPE_NOTICE)) {
            return noticeList;
        } else if (TextUtils.equals(type, TYPE_OTHER)) {
            return otherList;
        }
        return null;
    }

    private static int unread(List<Communal> list) {
        int count = 0;
        for (Communal message : list) {
            if (message.getBrowse() == 0) {
                count++;
            }
        }
        return count;
    }
}
