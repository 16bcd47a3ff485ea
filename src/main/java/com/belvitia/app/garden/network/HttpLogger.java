package com.belvitia.app.garden.network;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logger that receives the interceptor's lines and does nothing with them.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    // HTTP log output is discarded.
    @Override
    public void log(String msg) {
    }
}
