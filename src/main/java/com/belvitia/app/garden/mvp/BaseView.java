package com.belvitia.app.garden.mvp;

/**
 * View of the injected presenters: builds its views and names its toolbar title.
 */
public interface BaseView {

    void initView();

    int getToolbarTitle();
}
