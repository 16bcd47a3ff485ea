package com.belvitia.app.garden.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belvitia.app.garden.model.AddressModel;
import com.belvitia.app.garden.model.StoreModel;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * What the shop side remembers on this device: the chosen store, how goods reach the user
 * (0 home delivery, 1 pick-up at the store, 2 express), the delivery address, and the device code
 * that keys the basket on the server. GardenApplication gives it the application context at start.
 */
public final class AppUtils {

    private static final String PREFS_NAME = "app_config";
    private static final String KEY_STORE = "store";
    private static final String KEY_PICK_TYPE = "pick_type";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_DEVICE_CODE = "device_code";

    /**
     * The head store; it serves until a store has been chosen.
     */
    private static final int HEAD_STORE_ID = 1;

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private AppUtils() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStore(StoreModel store) {
        prefs.edit().putString(KEY_STORE, store == null ? null : GSON.toJson(store)).apply();
    }

    /**
     * The chosen store, or null when none has been chosen yet.
     */
    public static StoreModel getStore() {
        String json = prefs.getString(KEY_STORE, null);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, StoreModel.class);
    }

    public static int getStoreId() {
        StoreModel store = getStore();
        return store == null ? HEAD_STORE_ID : store.getStoreId();
    }

    public static void savePickType(int type) {
        prefs.edit().putInt(KEY_PICK_TYPE, type).apply();
    }

    /**
     * 0 home delivery (the default), 1 pick-up at the chosen store, 2 express.
     */
    public static int getPickType() {
        return prefs.getInt(KEY_PICK_TYPE, 0);
    }

    public static void saveAddress(AddressModel address) {
        prefs.edit().putString(KEY_ADDRESS, address == null ? null : GSON.toJson(address)).apply();
    }

    /**
     * The delivery address last chosen, or null.
     */
    public static AddressModel getAddress() {
        String json = prefs.getString(KEY_ADDRESS, null);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, AddressModel.class);
    }

    /**
     * The device code: made once, on first use, and kept, so the basket stays the same across
     * restarts and logins.
     */
    public static synchronized String getDeviceCode() {
        String code = prefs.getString(KEY_DEVICE_CODE, null);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_CODE, code).apply();
        }
        return code;
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
