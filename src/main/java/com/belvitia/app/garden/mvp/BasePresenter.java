package com.belvitia.app.garden.mvp;

/**
 * Base of the injected presenters: holds the view attached to it.
 */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
