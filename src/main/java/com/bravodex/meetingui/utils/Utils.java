/*
 * Small helpers: debug logging under the MeetingUi tag through the package Log, a network check,
 * an orientation test and a visibility setter that skips changes that would do nothing.
 */
package com.bravodex.meetingui.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bravodex.meetingui.Log;

/**
 * 会议UI通用工具
 */
public class Utils {
    private static final String TAG = "MeetingUi";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 可见性不同时才更新
     */
    public static void updateVisibility(View view, int visibility) {
        // Null views are ignored, and an equal visibility causes no set call.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
