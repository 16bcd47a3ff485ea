package com.belvitia.app.garden.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Puts a fragment in place of the one in the container; back returns to the previous one.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Like replaceFragment; the new fragment hands its result to target's onActivityResult with
     * requestCode.
     */
    public static void replaceFragmentForResult(FragmentActivity activity, int containerId, Fragment fragment,
                                                Fragment target, int requestCode) {
        fragment.setTargetFragment(target, requestCode);
        replaceFragment(activity, containerId, fragment);
    }
}
