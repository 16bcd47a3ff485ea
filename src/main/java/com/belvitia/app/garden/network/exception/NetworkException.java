/*
 * IOException thrown by NoNetworkInterceptor when no network is available; the message is
 * optional.
 */
package com.belvitia.app.garden.network.exception;

import java.io.IOException;

public class NetworkException extends IOException {
     public NetworkException() {
        super();
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }
}
