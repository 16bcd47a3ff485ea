package com.belvitia.app.garden.di;

/**
 * Marks an activity that gets its fields injected.
 */
public interface Injectable {
}
