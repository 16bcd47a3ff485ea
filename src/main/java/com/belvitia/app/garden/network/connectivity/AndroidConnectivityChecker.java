/*
 * Answers ConnectivityChecker through the system ConnectivityManager, counting a network that is
 * still connecting as connected.
 */
package com.belvitia.app.garden.network.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidConnectivityChecker implements ConnectivityChecker {
    private final Context appContext;

    public AndroidConnectivityChecker(Context appContext) {
        // Keeps only the application context, so the checker never holds on to an Activity passed
        // in.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
