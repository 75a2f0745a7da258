package com.wbtech.ums;

import android.util.Log;

/**
 * Stand-in for the UMS analytics SDK's CommonUtil (com.wbtech.ums), which no registry serves.
 */
public class CommonUtil {

    /**
     * 打印统计日志
     */
    public static void printLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
