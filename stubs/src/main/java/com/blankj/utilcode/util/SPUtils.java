package com.blankj.utilcode.util;

// Stand-in for AndroidUtilCode's SPUtils (com.blankj.utilcode.util): one SharedPreferences file
// per name, read and written through the application context of Utils. Writes are applied
// (asynchronous to disk, visible at once in memory).

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;
    private final Context context;

    private SPUtils(String name) {
        context = Utils.getContext();
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils spUtils = INSTANCES.get(name);
        // A new application (each Robolectric test has its own) gets its own preferences.
        if (spUtils == null || spUtils.context != Utils.getContext()) {
            spUtils = new SPUtils(name);
            INSTANCES.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // The app reads some keys both as text and as numbers (e.g. "userId"): a value stored
        // under another type comes back as its text.
        Object value = sp.getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
