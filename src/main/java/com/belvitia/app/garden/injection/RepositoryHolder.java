/*
 * Holds one ApiService, given at construction and fixed afterwards in a final field.
 */
package com.belvitia.app.garden.injection;

import com.belvitia.app.garden.network.ApiService;

public class RepositoryHolder {
    private final ApiService repository;

    public RepositoryHolder(ApiService repository) {
        this.repository = repository;
    }
}
