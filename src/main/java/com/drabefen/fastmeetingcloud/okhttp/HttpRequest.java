/*
 * Hands out OkHttpClients that differ only in timeouts. Each call derives a new client from one
 * static base client through newBuilder, so the connection pool and dispatcher are shared.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient 的来源。所有 client 共用同一个连接池和线程池，只是超时不同。
 */
public class HttpRequest {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /**
     * @param timeOutSeconds 连接、读、写的超时（秒）
     */
    public OkHttpClient getRequestClient(int timeOutSeconds) {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();
    }
}
