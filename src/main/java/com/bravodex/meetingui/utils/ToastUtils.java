/*
 * Shows a short toast of a string resource using the application context, so the toast does not
 * keep a reference to the caller's activity.
 */
package com.bravodex.meetingui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
