package com.bravodex.meetingui;

/**
 * Meeting UI log. Messages go to the logger set through UiEntrance.setLogger; with none set they
 * go to android.util.Log.
 */
public class Log {

    private static ILog logger;

    public static void setLogger(ILog logger) {
        Log.logger = logger;
    }

    public static void d(String tag, String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * 外部日志接口
     */
    public interface ILog {
        void d(String tag, String msg);

        void i(String tag, String msg);
    }
}
