/*
 * Opens the system's app-details settings page for this package, so the user can grant permissions
 * there.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒后，引导用户到系统设置里手动打开
 */
public class PermissionsPageUtils {

    private final Context context;

    public PermissionsPageUtils(Context context) {
        this.context = context;
    }

    /**
     * 打开本应用的系统设置页
     */
    public void jumpPermissionPage() {
        // The URI is package:<this package name>, which selects this app's own details page.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
