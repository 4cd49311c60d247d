/*
 * Keeps one wrapper per preferences file name in a shared map, so getInstance with the same name
 * always returns the same object. Each wrapper opens its SharedPreferences from Utils.getContext()
 * on its first read or write. Writes use apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SharedPreferences file; the file is opened on first use, so an instance may be made in a static field.
 */
public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;
    private SharedPreferences prefs;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String spName) {
        // Locking the map means two threads asking for the same new name get a single instance
        // between them.
        synchronized (INSTANCES) {
            SPUtils sp = INSTANCES.get(spName);
            if (sp == null) {
                sp = new SPUtils(spName);
                INSTANCES.put(spName, sp);
            }
            return sp;
        }
    }

    /**
     * Synchronized, so concurrent first uses look the file up only once per instance.
     */
    private synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = Utils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }
}
