/*
 * Dagger Factory that creates a new RepositoryHolder on each get call and asks the ApiService
 * Provider for an instance each time.
 */
package com.belvitia.app.garden.injection;

import com.belvitia.app.garden.network.ApiService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryHolderFactory implements Factory<RepositoryHolder> {

    private final Provider<ApiService> repositoryProvider;

    public RepositoryHolderFactory(Provider<ApiService> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RepositoryHolder get() {
        return new RepositoryHolder(repositoryProvider.get());
    }

    /**
     * Static counterpart of the constructor; takes the same Provider and returns a factory without
     * resolving it yet.
     */
    public static RepositoryHolderFactory create(Provider<ApiService> repositoryProvider) {
        return new RepositoryHolderFactory(repositoryProvider);
    }

}
