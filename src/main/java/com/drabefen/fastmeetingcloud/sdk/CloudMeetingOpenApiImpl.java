/*
 * Keeps a process-wide flag that init sets once. The synchronized init means concurrent callers
 * log only once, and the static getter reads the volatile flag without taking the lock.
 */
package com.drabefen.fastmeetingcloud.sdk;

import com.drabefen.log.Logger;

/**
 * 对外开放接口的实现。GuideActivity 的启动上报任务等到 init 完成才上报。
 */
public class CloudMeetingOpenApiImpl {

    private static final String TAG = "CloudMeetingOpenApi";

    private static volatile boolean isInitComplete;

    CloudMeetingOpenApiImpl() {
    }

    /**
     * 初始化开放接口；可能被主线程和启动线程池同时调用，只做一次
     */
    public synchronized void init() {
        if (isInitComplete) {
            return;
        }
        isInitComplete = true;
        Logger.info(TAG, "open api init complete");
    }

    public static boolean isIsInitComplete() {
        return isInitComplete;
    }
}
