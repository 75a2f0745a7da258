/*
 * Sends each message to logcat and also appends it, timestamped, to app.log in the files/log
 * directory chosen by init; getLogDir exposes that directory. init must run before any logging
 * call, because write reads logDir.
 */
package com.drabefen.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志：除了 logcat，还追加写入应用私有目录下的日志文件，反馈时整个目录被打包上传
 */
public class Logger {

    private static final String TAG = "Logger";
    private static final String LOG_FILE_NAME = "app.log";

    private static File logDir;

    /**
     * 应用启动时调用一次，确定日志目录
     */
    public static void init(Context context) {
        logDir = new File(context.getFilesDir(), "log");
    }

    /**
     * 日志文件所在目录，Feedback.zipLogFile 打包的就是它
     */
    public static File getLogDir() {
        return logDir;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    public static void error(String tag, Throwable t) {
        // String.valueOf turns a null message into the text null; the file gets the full stack
        // trace instead.
        Log.e(tag, String.valueOf(t.getMessage()), t);
        write("E", tag, Log.getStackTraceString(t));
    }

    // Called from any thread, so appends are serialized.
    private static synchronized void write(String level, String tag, String msg) {
        // The directory is created on the first write; if that fails, the entry reaches logcat
        // only.
        if (!logDir.isDirectory() && !logDir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Append mode keeps earlier entries, and the writer is closed after each line.
        try (FileWriter writer = new FileWriter(new File(logDir, LOG_FILE_NAME), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write log file fail: " + e.getMessage());
        }
    }
}
