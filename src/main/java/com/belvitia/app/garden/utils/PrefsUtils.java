package com.belvitia.app.garden.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvitia.app.garden.model.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * SharedPreferences of the app: plain values, and objects and lists stored as JSON (Gson).
 * GardenApplication gives it the application context at start.
 */
public final class PrefsUtils {

    private static final String PREFS_NAME = "garden_prefs";
    /**
     * putObject stores the object's type next to its JSON under this suffix, so getObject can
     * rebuild e.g. a BaseBean whose data list holds HomeCatalog items, not bare maps.
     */
    private static final String TYPE_SUFFIX = "#type";

    private static final Gson GSON = new Gson();
    private static SharedPreferences prefs;

    private PrefsUtils() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs.edit().remove(key).remove(key + TYPE_SUFFIX).apply();
    }

    /**
     * Stores the list as a JSON array; getList reads it back with the element class.
     */
    public static <T> void putList(String key, List<T> list) {
        if (list == null) {
            remove(key);
            return;
        }
        prefs.edit().putString(key, GSON.toJson(list)).apply();
    }

    /**
     * Returns the stored list, or an empty list when nothing (or nothing readable) is stored under
     * the key. Reads lists written by putList and by putObject.
     */
    public static <T> List<T> getList(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        prefs.edit()
                .putString(key, GSON.toJson(value))
                .putString(key + TYPE_SUFFIX, describeType(value))
                .apply();
    }

    /**
     * Returns the object stored by putObject, with the type it had when stored, or defValue when
     * nothing readable is stored under the key.
     */
    public static Object getObject(String key, Object defValue) {
        String json = prefs.getString(key, null);
        String type = prefs.getString(key + TYPE_SUFFIX, null);
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(type)) {
            return defValue;
        }
        try {
            Object value = GSON.fromJson(json, parseType(type));
            return value == null ? defValue : value;
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * "raw.Class" or "raw.Class<element.Class>": the element class is taken from the first item of
     * the list, or of a BaseBean's data.
     */
    private static String describeType(Object value) {
        Class<?> raw = value.getClass();
        Collection<?> items = null;
        if (value instanceof Collection) {
            raw = ArrayList.class;
            items = (Collection<?>) value;
        } else if (value instanceof BaseBean) {
            items = ((BaseBean<?>) value).getData();
        }
        Class<?> element = items == null ? null : firstElementClass(items);
        return element == null ? raw.getName() : raw.getName() + "<" + element.getName() + ">";
    }

    private static Class<?> firstElementClass(Collection<?> items) {
        for (Object item : items) {
            if (item != null) {
                return item.getClass();
            }
        }
        return null;
    }

    private static Type parseType(String type) throws ClassNotFoundException {
        ClassLoader loader = PrefsUtils.class.getClassLoader();
        int open = type.indexOf('<');
        if (open < 0) {
            return Class.forName(type, false, loader);
        }
        Class<?> raw = Class.forName(type.substring(0, open), false, loader);
        Class<?> element = Class.forName(type.substring(open + 1, type.length() - 1), false, loader);
        return TypeToken.getParameterized(raw, element).getType();
    }
}
