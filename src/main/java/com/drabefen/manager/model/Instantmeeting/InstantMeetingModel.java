/*
 * Singleton with no state of its own; its one method forwards the given HTTP request proxy to the
 * engine's OnlineManager singleton.
 */
package com.drabefen.manager.model.Instantmeeting;

import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;

/**
 * 即时会议：把 App 的 HTTP 请求代理交给引擎的在线管理请求者。
 */
public class InstantMeetingModel {

    private static final InstantMeetingModel instance = new InstantMeetingModel();

    private InstantMeetingModel() {
    }

    public static InstantMeetingModel getInstance() {
        return instance;
    }

    public void setHttpRequestProxy(OnlineManagerRequest.HttpRequestProxy proxy) {
        OnlineManager.getInstance().setHttpRequestProxy(proxy);
    }
}
