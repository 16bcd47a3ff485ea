/*
 * One-method network availability check, implemented by AndroidConnectivityChecker.
 */
package com.belvitia.app.garden.network.connectivity;

public interface ConnectivityChecker {
    boolean isConnected();
}
