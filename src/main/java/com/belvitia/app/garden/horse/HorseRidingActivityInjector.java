/*
 * Assigns a HorsePresenter straight into a HorseRidingActivity's package-private presenter field.
 */
package com.belvitia.app.garden.horse;

public final class HorseRidingActivityInjector {
    public static void injectPresenter(HorseRidingActivity instance, HorsePresenter presenter) {
        instance.presenter = presenter;
    }
}
