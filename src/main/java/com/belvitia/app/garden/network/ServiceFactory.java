/*
 * Builds the ApiService used by the app: an OkHttp client with timeouts and three interceptors,
 * wrapped by Retrofit with Gson parsing and RxJava 2 Observables; each call creates a new client
 * and service.
 */
package com.belvitia.app.garden.network;

import android.content.Context;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.belvitia.app.garden.network.connectivity.AndroidConnectivityChecker;
import com.belvitia.app.garden.network.interceptor.NoNetworkInterceptor;
import com.belvitia.app.garden.network.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    public static ApiService createService(Context context) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        AndroidConnectivityChecker connectivityChecker = new AndroidConnectivityChecker(context);
        // Interceptors run in the order added, so logging sees each request before
        // TokenInterceptor and NoNetworkInterceptor run and the response after them.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new TokenInterceptor(context))
                .addInterceptor(new NoNetworkInterceptor(connectivityChecker))
                .build();

        // The garden.baseUrl system property overrides the default; Retrofit rejects a base URL
        // not ending in a slash, since relative paths are appended to it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("garden.baseUrl", "https://app.backend.example/BSS/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }
}
