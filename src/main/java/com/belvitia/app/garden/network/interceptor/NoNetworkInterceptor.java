package com.belvitia.app.garden.network.interceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor for absent network
 *
 */

public class NoNetworkInterceptor implements Interceptor {

    private com.belvitia.app.garden.network.connectivity.ConnectivityChecker connectivityChecker;

    /**
     * The checker is asked on every request, so the state is read fresh each time.
     */
    public NoNetworkInterceptor(com.belvitia.app.garden.network.connectivity.ConnectivityChecker connectivityChecker) {
        this.connectivityChecker = connectivityChecker;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Fails before any socket work when there is no active network; the message is shown to
        // the user as is.
        if (!connectivityChecker.isConnected()) {
            throw new com.belvitia.app.garden.network.exception.NetworkException("手机无网络连接,请检查网络");
        }
        // 超时后重试一次
        try {
            // A SocketTimeoutException from the first attempt triggers exactly one retry, except for
            // non-idempotent POST and PATCH requests; a timeout on the retry propagates to the caller.
            return chain.proceed(chain.request());
        } catch (SocketTimeoutException e) {
            String method = chain.request().method();
            if ("POST".equals(method) || "PATCH".equals(method)) {
                throw e;
            }
            return chain.proceed(chain.request());
        }
    }
}
