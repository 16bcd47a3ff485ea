/*
 * Presenter that receives a RepositoryHolder through its constructor and keeps it together with a
 * CompositeDisposable for grouping RxJava subscriptions.
 */
package com.belvitia.app.garden.horse;

import com.belvitia.app.garden.injection.RepositoryHolder;
import com.belvitia.app.garden.mvp.BasePresenter;

public class HorsePresenter extends BasePresenter<Object> {
    private final RepositoryHolder repository;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public HorsePresenter(RepositoryHolder repository) {
        this.repository = repository;
    }

}
