package com.belvitia.app.garden.horse;

import com.belvitia.app.garden.injection.RepositoryHolder;
import com.belvitia.app.garden.mvp.BasePresenter;

public class HorsePresenter extends BasePresenter<Object> {
    private final RepositoryHolder repository;
    private final a.a.b.a_2 disposables2 = new a.a.b.a_2();

    public HorsePresenter(RepositoryHolder repository) {
        this.repository = repository;
    }

}
