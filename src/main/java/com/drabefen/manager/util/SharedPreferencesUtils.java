/*
 * Static access to the private app_config preferences file: init caches the SharedPreferences
 * object, and every getter and setter goes through that cached instance, so init must come first.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置文件的静态读写，MyApplication 启动时 init 一次
 */
public class SharedPreferencesUtils {

    private static final String SP_NAME = "app_config";

    private static SharedPreferences sp;

    private SharedPreferencesUtils() {
    }

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply makes the new value readable at once while the disk write finishes in the
        // background; remove works the same way.
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
