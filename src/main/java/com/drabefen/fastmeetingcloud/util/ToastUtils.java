/*
 * Shows short toasts through a stored application context, so callers need no Context of their
 * own.
 */
package com.drabefen.fastmeetingcloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * App 的 Toast 工具。MyApplication 中 init 之后使用，须在主线程调用。
 */
public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // 只保留 Application，避免持有 Activity
        context = ctx.getApplicationContext();
    }

    public static void shortToast(int resId) {
        // The resource is resolved with the stored context, so init must have run first.
        shortToast(context.getString(resId));
    }

    public static void shortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
