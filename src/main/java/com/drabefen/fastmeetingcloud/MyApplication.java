/*
 * Sets up app-wide helpers when the process starts and provides the HTTP transport that
 * InstantMeetingModel uses for its online requests. onCreate initialises preferences, logging, app
 * utilities, toasts, the meeting UI and activity tracking in that order, then hands
 * initHttpRequestProxy to the launcher thread pool instead of running it inline. The proxy builds
 * an OkHttp request, runs it on the calling thread, and reports back through the callback: the
 * status code and body text on 200, the code with empty text on other statuses, and -1 when
 * anything throws.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bravodex.meetingui.UiEntrance;
import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;

import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MyApplication extends Application {
    /**
     * Null until the queued initHttpRequestProxy task runs and fills it.
     */
    OnlineManagerRequest.HttpRequestProxy proxy;

    private static final String TAG = "doHttpRequest";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtils.init(this);
        Logger.init(this);
        AppUtils.init(this);
        ToastUtils.init(this);
        UiEntrance.getInstance().init(this);
        ActivityManager.getInstance().register(this);
        // Proxy setup is passed to the launcher pool through a method reference rather than run
        // here in onCreate.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(this::initHttpRequestProxy);
    }

    /**
     * 初始化Http请求代理
     */
    private void initHttpRequestProxy(){
        proxy = new OnlineManagerRequest.HttpRequestProxy() {
            @Override
            public void doHttpRequest(boolean isPost, String url, String param,
                                      OnlineManagerRequest.HttpResultCallback cb) {
                Log.d(TAG, "OnlineManager Http request:\n"
                        + "isPost=" + isPost + "\n"
                        + "url=" + url + "\n"
                        + "param=" + param + "\n");
                try {
                    // Passed to HttpRequest.getRequestClient, which decides its unit.
                    int timeOut = 10;
                    Request.Builder req = new Request.Builder();
                    if (isPost) {
                        req.addHeader("Content-Type", "application/x-www-form-urlencoded");
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        // An empty param sends an empty form body rather than an empty field.
                        if (!TextUtils.isEmpty(param)) {
                            // For POST, param goes in the form under the same name as for GET.
                            formBuilder.add("param", param);
                        }
                        req.post(formBuilder.build());
                    } else {
                        req.addHeader("Content-Type", "plain/text; charset=UTF-8");
                        req.get();
                        if (!TextUtils.isEmpty(param)) {
                            // For GET, param is URL-encoded and joined with an ampersand, which
                            // expects url to already carry a query string; a url ending in ?a=1
                            // with param x y becomes ?a=1&param=x+y.
                            url = url + "&param=" + URLEncoder.encode(param, "UTF-8");
                        }
                    }

                    req.addHeader("accept", "*/*");
                    req.url(url);

                    // execute blocks until the response or a failure, so the proxy must be called
                    // off the main thread.
                    Call call = new HttpRequest().getRequestClient(timeOut).newCall(req.build());
                    Response response = call.execute();

                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // body.string reads the whole body and closes the response; len is the
                            // character count of the text, not its byte size.
                            String ret = body.string();
                            int len = TextUtils.isEmpty(ret) ? 0 : ret.length();
                            cb.onHttpResult(response.code(), ret, len);
                            Log.d(TAG, "http result=" + ret);
                        } else {
                            cb.onHttpResult(response.code(), "", 0);
                            Log.d(TAG, "code=200, but data=null");
                        }
                    } else {
                        // Non-200 responses are closed here because their body is never read.
                        response.close();
                        cb.onHttpResult(response.code(), "", 0);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by the callback itself inside the try,
                    // is reported as code -1 with empty data.
                    Log.e(TAG, "do http request Exception:" + e.getMessage());
                    cb.onHttpResult(-1, "", 0);
                }
            }
        };
        InstantMeetingModel.getInstance().setHttpRequestProxy(proxy);
    }
}
