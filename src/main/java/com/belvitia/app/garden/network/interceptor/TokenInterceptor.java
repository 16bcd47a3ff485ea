/*
 * Adds the token and a versionCode header to each request, then reads the response body as JSON
 * without consuming it. Status -6 while logged in clears the login data and, on the main thread,
 * shows a toast, clears the basket and opens the login screen. The response is returned unchanged,
 * and an unparseable body is only logged.
 */
package com.belvitia.app.garden.network.interceptor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvitia.app.garden.R;
import com.belvitia.app.garden.user.LoginActivity;
import com.belvitia.app.garden.utils.BasketUtils;
import com.belvitia.app.garden.utils.ToastUtils;
import com.belvitia.app.garden.utils.UserSession;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interceptor for token authentication
 *
 */

public class TokenInterceptor implements Interceptor {

    /**
     * Used when the response has no content type or its content type names no charset.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    private Context context;


    public TokenInterceptor(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String token = UserSession.getToken();

        // Adding token and versionCode to request header
        Response response = chain.proceed(chain.request().newBuilder()
                .addHeader("token", token)
                .addHeader("versionCode", "2")
                .build());

        ResponseBody body = response.body();
        BufferedSource source = body.source();
        // Buffers the whole body so it can be read here.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.buffer();
        Charset charset = UTF8_CHARSET;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8_CHARSET);
        }
        // Reads a clone so the buffered bytes remain for whoever consumes the response later.
        String bodyStr = buffer.clone().readString(charset);
        try {
            JSONObject json = new JSONObject(bodyStr);
            int status = json.getInt("status");

            if (-6 == status && UserSession.isLoggedIn()) {
                // Cleared before posting, so later responses with the same status find the user
                // logged out and trigger no second redirect.
                UserSession.clearLoginInfo();

                //Logout
                Handler handler = new Handler(Looper.getMainLooper());
                // Interceptors run on OkHttp's threads, so the toast and the activity start are
                // posted to the main looper.
                handler.post(new Runnable() {
                    public void run() {
                        ToastUtils.showToast(context, R.string.token_is_invalid);

                        // clear shopping cart
                        BasketUtils.clearBasket();

                        // start login activity
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return response;
    }
}
