package com.belvitia.app.garden.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Finds where the user is with the AMap location SDK (high accuracy, with the address) and
 * reports each result, fix or failure, to the listener. The screens stop it after the first
 * result and destroy it with the screen. Where the SDK can't start, startLocation reports a
 * failed result (ERROR_CODE_FAILURE_INIT) instead.
 */
public class LocationHelper {

    private final AMapLocationListener listener;
    private AMapLocationClient client;

    public LocationHelper(Context context, AMapLocationListener listener) {
        this.listener = listener;
        try {
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(2000);
            client = new AMapLocationClient(context.getApplicationContext());
            client.setLocationOption(option);
            client.setLocationListener(listener);
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace();
            client = null;
        }
    }

    public void startLocation() {
        if (client != null) {
            client.startLocation();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            AMapLocation failure = new AMapLocation("");
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_INIT);
            failure.setErrorInfo("location service unavailable");
            listener.onLocationChanged(failure);
        });
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }
}
