/*
 * Tracks the app's live pages through activity lifecycle callbacks: a page joins the list at its
 * first onStart and leaves at onDestroy. Callers ask whether any listed page is not finishing, or
 * finish all pages but one. register must run before any page starts, or earlier pages are never
 * recorded.
 */
package com.drabefen.manager.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理应用的所有页面，通过 ActivityLifecycleCallbacks 记录
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * 已经启动（onStart）且还没销毁的页面。A page still inside its own onCreate is not listed
     * yet, so GuideActivity's check there only sees the app's other pages.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时注册一次。A new process has no pages yet, so the record starts empty.
     */
    public void register(Application application) {
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 是否有未关闭的页面
     */
    public boolean hasActiveActivity() {
        // A page that called finish but is not yet destroyed is still listed, so it is skipped
        // here.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭除 keep 以外的所有页面
     */
    public void finishOtherAllActivity(Activity keep) {
        // CopyOnWriteArrayList iterates over a snapshot, so pages added or removed by callbacks
        // during the loop do not disturb it.
        for (Activity activity : activities) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // onStart runs again each time a page returns from the background, so the contains check
        // keeps each page listed once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
