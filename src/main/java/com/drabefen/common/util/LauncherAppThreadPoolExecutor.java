package com.drabefen.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动阶段的线程池。
 * Tasks that depend on the app's init (the HTTP proxy, server config, crash recovery, the launch
 * report) run here instead of on the main thread.
 */
public class LauncherAppThreadPoolExecutor {

    private static final LauncherAppThreadPoolExecutor INSTANCE = new LauncherAppThreadPoolExecutor();

    private final ExecutorService executor;

    private LauncherAppThreadPoolExecutor() {
        AtomicInteger count = new AtomicInteger();
        // 不限线程数：GuideActivity 的等待任务会一直轮询，不能占住其他任务的线程。
        // Daemon threads, so a waiting task never keeps the process alive.
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "launcher-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public static LauncherAppThreadPoolExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 添加依赖初始化的任务，在后台线程执行
     */
    public void addTaskByDependInit(Runnable task) {
        executor.execute(task);
    }
}
