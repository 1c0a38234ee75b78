/*
 * Holds one eager singleton whose SharedPreferences is set by init(), which LockApplication calls
 * first in onCreate. Until then sp is null, and every get or put throws NullPointerException.
 * Writes use apply(), so the in-memory value changes at once and the disk write happens in the
 * background.
 */
package com.sm.guardparent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. An unset string reads as "", an unset boolean as false.
 */
public class SpUtil {

    private static final SpUtil instance = new SpUtil();

    private SharedPreferences sp;

    public static SpUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("guard_parent", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
