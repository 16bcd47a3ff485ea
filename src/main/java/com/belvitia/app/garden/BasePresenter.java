package com.belvitia.app.garden;

/**
 * Root of every contract's presenter.
 */
public interface BasePresenter {

    /**
     * Drops the pending requests; views call it when they go away.
     */
    void unsubscribe();
}
