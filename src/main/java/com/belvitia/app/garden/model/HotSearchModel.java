/*
 * Pairs a search text with its count; both fields are only stored and returned, with no parsing or
 * checks.
 */
package com.belvitia.app.garden.model;

/**
 * description：热门搜索item实体类
 */
public class HotSearchModel {
    private int searchNum;
    private String searchContent;

    public void setSearchNum(int searchNum) {
        this.searchNum = searchNum;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public int getSearchNum() {
        return searchNum;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
