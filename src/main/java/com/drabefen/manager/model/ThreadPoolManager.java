/*
 * Process-wide pool of four daemon worker threads for background tasks, fed through execute.
 */
package com.drabefen.manager.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 业务后台线程池（文件、网络等耗时操作）
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private static final int POOL_SIZE = 4;

    private final ExecutorService executor;

    private ThreadPoolManager() {
        AtomicInteger count = new AtomicInteger();
        // With an unbounded queue the pool never grows past four threads; extra tasks wait in FIFO
        // order instead of being rejected.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread thread = new Thread(r, "manager-pool-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive, and since numbering continues
                    // after idle timeouts, names like manager-pool-5 can appear.
                    thread.setDaemon(true);
                    return thread;
                });
        // 空闲的核心线程也会回收
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
