/*
 * Stand-in (stubs/): 原生会议引擎的在线管理（online manager）一侧。原生引擎用 OnlineManagerRequest 发
 * HTTP 请求，在原生的 onRequestCompleted 里收结果；替身扮演原生一侧：用 App 安装的代理创建请求者，覆写
 * onRequestCompleted，并保留收到的每个结果。
 */
package com.drabefen.nativeapi.interfaces;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OnlineManager {

    /**
     * onRequestCompleted 收到的一个结果
     */
    public static class Result {
        public final int type;
        public final String result;
        public final int resultLength;

        Result(int type, String result, int resultLength) {
            this.type = type;
            this.result = result;
            this.resultLength = resultLength;
        }
    }

    private static final OnlineManager instance = new OnlineManager();

    private final BlockingQueue<Result> results = new LinkedBlockingQueue<>();
    private volatile OnlineManagerRequest.HttpRequestProxy httpRequestProxy;
    private volatile OnlineManagerRequest requester = newRequester(null);

    private OnlineManager() {
    }

    public static OnlineManager getInstance() {
        return instance;
    }

    /**
     * 以新的代理（null: HttpURLConnection）创建请求者。
     */
    public synchronized void setHttpRequestProxy(OnlineManagerRequest.HttpRequestProxy proxy) {
        httpRequestProxy = proxy;
        requester = newRequester(proxy);
    }

    public OnlineManagerRequest.HttpRequestProxy getHttpRequestProxy() {
        return httpRequestProxy;
    }

    /**
     * 引擎向在线管理服务器发一个请求；结果到达 onRequestCompleted。
     */
    public void onlineRequest(boolean isPost, String strServer, String strMsg) {
        requester.onlineRequest(isPost, strServer, strMsg);
    }

    /**
     * 取出最早收到的结果，最多等 timeoutMs；没有则为 null。
     */
    public Result pollResult(long timeoutMs) throws InterruptedException {
        return results.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    void clearResults() {
        results.clear();
    }

    private OnlineManagerRequest newRequester(OnlineManagerRequest.HttpRequestProxy proxy) {
        return new OnlineManagerRequest(proxy) {
            @Override
            public void onRequestCompleted(int type, String result, int resultLength) {
                results.offer(new Result(type, result, resultLength));
            }
        };
    }
}
