package com.belvitia.app.garden;

/**
 * Root of every contract's view: the presenter attaches itself and reports the start, end and
 * failure of its requests.
 * <p>
 * Views take the presenter either typed, setPresenter(T), or as setPresenter(Object). Each view
 * overrides one of the two; the other one hands the call on to it, so a view must override at
 * least one of them.
 */
public interface BaseView<T extends BasePresenter> {

    default void setPresenter(T presenter) {
        setPresenter((Object) presenter);
    }

    @SuppressWarnings("unchecked")
    default void setPresenter(Object presenter) {
        setPresenter((T) presenter);
    }

    void requestStart();

    void requestComplete();

    void showErrorMessage(String message);
}
