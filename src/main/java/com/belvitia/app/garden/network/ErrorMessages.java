/*
 * Turns a failure from a network call into a user-facing string from the app's resources, choosing
 * by exception type and, for an HttpException, by status range through the three range helpers; an
 * empty string means no specific message.
 */
package com.belvitia.app.garden.network;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.belvitia.app.garden.R;
import com.belvitia.app.garden.network.exception.NetworkException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * 错误消息
 */
public class ErrorMessages {
    /**
     * 获取错误消息
     */
    public static String getErrorMessage(Context context, Throwable e){
        // Only HttpException carries a status code; every other type is matched by class alone,
        // and a null e falls through to the empty string.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (isRedirect(code)) {
                return context.getString(R.string.redirect_error);
            } else if (isServerError(code)) {
                return context.getString(R.string.server_error);
            } else if (isClientError(code)) {
                return context.getString(R.string.client_error);
            } else {
                // Codes outside 300–599, such as 200 or 600, reach here.
                return "";
            }
        } else if (e instanceof ConnectException) {
            return context.getString(R.string.connect_timeout);
        } else if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.read_timeout);
        } else if (e instanceof JsonSyntaxException) {
            return context.getString(R.string.parse_error);
        } else if (e instanceof NetworkException) {
            return context.getString(R.string.network_is_not_available);
        } else {
            return "";
        }
    }

    /**
     * Half-open range: 300 and 399 count, 400 does not.
     */
    public static boolean isRedirect(int code){
        return code >= 300 && code < 400;
    }

    public static boolean isServerError(int code){
        return code >= 500 && code < 600;
    }

    public static boolean isClientError(int code){
        return code >= 400 && code < 500;
    }
}
