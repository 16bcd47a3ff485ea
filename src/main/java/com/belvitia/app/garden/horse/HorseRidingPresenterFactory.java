/*
 * Dagger Factory that builds a new HorsePresenter on each get call, taking a RepositoryHolder from
 * the supplied Provider at that moment.
 */
package com.belvitia.app.garden.horse;

import com.belvitia.app.garden.injection.RepositoryHolder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HorseRidingPresenterFactory implements Factory<HorsePresenter> {

    /**
     * Resolved inside get, not in the constructor, so a holder is only requested when a presenter
     * is built.
     */
    private final Provider<RepositoryHolder> repositoryHolderProvider;

    public HorseRidingPresenterFactory(Provider<RepositoryHolder> repositoryHolderProvider) {
        this.repositoryHolderProvider = repositoryHolderProvider;
    }

    @Override
    public HorsePresenter get() {
        return new HorsePresenter(repositoryHolderProvider.get());
    }

    /**
     * Static counterpart of the constructor; wraps the same Provider without resolving it.
     */
    public static HorseRidingPresenterFactory create(Provider<RepositoryHolder> repositoryHolderProvider) {
        return new HorseRidingPresenterFactory(repositoryHolderProvider);
    }

}
