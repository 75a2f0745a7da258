/*
 * Reads and writes boolean flags in the private share_data file, separate from
 * SharedPreferencesUtils' app_config.
 */
package com.drabefen.manager.util;

import android.content.Context;

/**
 * 简单开关的存储，如隐私协议是否已同意
 */
public class ShareUtil {

    private static final String SP_NAME = "share_data";

    private ShareUtil() {
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
