/*
 * Locks an activity's orientation by device class, then sets its content view.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * 平板的最小宽度（dp）
     */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    private ScreenUtils() {
    }

    /**
     * 按设备定方向后再设置布局：平板横屏，手机竖屏。
     * Orientation is requested before the content is set, so the layout is inflated once.
     */
    public static void setContentViewWithOrientation(Activity activity, int layoutResID) {
        Configuration configuration = activity.getResources().getConfiguration();
        // smallestScreenWidthDp does not change on rotation, so the choice is stable: 600 or more,
        // e.g. 800, gives sensor landscape, while 411 gives portrait.
        if (configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.setContentView(layoutResID);
    }
}
