/*
 * Keeps the app's process in the foreground: as soon as the service is created it posts an
 * ongoing, low-importance notification through startForeground. It asks the system to recreate it
 * after a kill, and onBind returns no binder.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.AppUtils;

/**
 * 应用的常驻前台服务，保证后台时进程不被回收
 */
public class CoreService extends Service {

    private static final String CHANNEL_ID = "core_service";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService 启动后必须尽快调用 startForeground
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    /**
     * START_STICKY recreates the service with a null intent, which works here because this method
     * ignores its arguments.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 被系统杀掉后自动重启
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        // Android O 起通知必须挂在通知渠道上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so this can
            // run on every onCreate; the ID must match the builder's CHANNEL_ID.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.hst_core_service_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // 清单没有应用图标，用系统默认图标
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(AppUtils.getAppName())
                .setContentText(getString(R.string.hst_core_service_running))
                .setOngoing(true)
                .build();
    }
}
