/*
 * Holds the application context set by init and reads the app's label and manifest versionName
 * through the package manager; both getters need init to have run.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    private static Context appContext;

    private AppUtils() {
    }

    /**
     * 应用启动时调用一次
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 版本名，即清单里的 versionName
     */
    public static String getAppVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, callers get an empty version name.
            return "";
        }
    }

    public static String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }
}
