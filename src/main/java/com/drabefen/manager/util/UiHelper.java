/*
 * Helpers for finding the Activity behind a Context and for checking whether an Activity can still
 * show windows.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class UiHelper {

    private UiHelper() {
    }

    /**
     * 从 Context 中找到所属的 Activity，找不到返回 null
     */
    public static Activity scanForActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; reaching an Application or a
        // non-wrapper base ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 页面是否还能显示窗口：不为空、没有在关闭、没有被销毁
     */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
