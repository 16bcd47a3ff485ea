package com.belvitia.app.garden.utils;

/**
 * Debug log calls of the screens; like network.HttpLogger, the output is discarded.
 */
public final class NoOpUtils {

    private NoOpUtils() {
    }

    public static void logMessage(String tag, String message) {
    }
}
