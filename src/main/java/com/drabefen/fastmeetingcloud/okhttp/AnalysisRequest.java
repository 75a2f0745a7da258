/*
 * Posts a JSON body to a given URL and reports the outcome through an HttpCallback on the calling
 * thread. A non-2xx status, an exception from the success handler and an IOException each end in
 * fail, each with its own kind of code.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.util.Log;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务请求。请求是同步的，回调在调用线程上执行，所以不要在主线程调用。
 */
public class AnalysisRequest {

    private static final String TAG = "AnalysisRequest";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int TIME_OUT = 10;

    /** 网络错误：连不上、超时 */
    public static final int LOCAL_CODE_NETWORK = -1;
    /** 回调处理响应时抛出异常 */
    public static final int LOCAL_CODE_HANDLE = -2;

    /**
     * 向配置中心请求服务器地址，请求体为 ServerAddressRequestDto 的 JSON。
     */
    public void getServerAddress(HttpCallback callback, ServerAddressRequestDto requestDto, String url) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(requestDto)))
                .build();
        // Each call builds a client from the shared base client, with a 10-second connect, read
        // and write timeout.
        Call call = new HttpRequest().getRequestClient(TIME_OUT).newCall(request);
        // try-with-resources closes the response even when the callback leaves the body unread.
        try (Response response = call.execute()) {
            // A non-2xx reply passes its HTTP status to fail, for example 404. Positive codes are
            // therefore server statuses and negative ones are local.
            if (!response.isSuccessful()) {
                callback.fail(call, response.code());
                return;
            }
            // The success handler is declared to throw Exception, so an IOException raised while
            // it reads the body is caught here as LOCAL_CODE_HANDLE, not by the outer network
            // catch.
            try {
                callback.success(call, response);
            } catch (Exception e) {
                Log.e(TAG, "getServerAddress: handle response failed", e);
                callback.fail(call, LOCAL_CODE_HANDLE);
            }
        } catch (IOException e) {
            // 网络不通或超时
            Log.e(TAG, "getServerAddress: " + url + " " + e);
            callback.fail(call, LOCAL_CODE_NETWORK);
        }
    }
}
