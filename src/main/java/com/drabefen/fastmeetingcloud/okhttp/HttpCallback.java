package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Http 请求结果回调，运行在发起请求的线程上。
 */
public interface HttpCallback {

    /**
     * 服务器返回 2xx。response 的 body 只能读一次。
     */
    void success(Call call, Response response) throws Exception;

    /**
     * 请求失败。localCode: {@link AnalysisRequest#LOCAL_CODE_NETWORK} 网络错误，
     * {@link AnalysisRequest#LOCAL_CODE_HANDLE} 处理结果时出错，其他为服务器返回的 HTTP 状态码。
     */
    void fail(Call call, int localCode);
}
