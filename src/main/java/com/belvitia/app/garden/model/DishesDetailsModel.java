/*
 * Carries the URL of one image shown on a dish's details page.
 */
package com.belvitia.app.garden.model;

/**
 * 菜品详情图片.
 */
public class DishesDetailsModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
