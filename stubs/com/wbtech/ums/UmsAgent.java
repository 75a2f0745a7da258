package com.wbtech.ums;

/**
 * Stand-in for the UMS analytics SDK (com.wbtech.ums), which no registry serves. It sends
 * nothing: each event is only written to the log.
 */
public class UmsAgent {

    private static final String TAG = "UmsAgent";

    /**
     * 上报事件
     */
    public static void onEvent(String eventId) {
        CommonUtil.printLog(TAG, "onEvent: " + eventId);
    }
}
