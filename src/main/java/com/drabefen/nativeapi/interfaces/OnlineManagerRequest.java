/*
 * Sends one HTTP request at a time and hands its outcome to the native onRequestCompleted. With a
 * proxy, onlineRequest runs the proxy on a cached thread pool, and the proxy reports back through
 * resultCallback. Without a proxy, it opens an HttpURLConnection built by getConnection on a fresh
 * thread and reports the response code, the first body line and that line's length. The volatile
 * isExecuting flag is shared by both paths: it is set when a request starts and cleared after the
 * result is passed on, and any request made while it is set is dropped without a callback.
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OnlineManagerRequest {

    public interface HttpResultCallback {
        void onHttpResult(int code, String cmd, int param);
    }

    /**
     * The proxy must call resultCallback when it finishes, since isExecuting stays set until then
     * and every later request is ignored.
     */
    public interface HttpRequestProxy {
        void doHttpRequest(boolean isPost, String strServer, String strMsg, HttpResultCallback resultCallback);
    }

    private HttpRequestProxy httpRequestProxy;

    /**
     * Volatile because it is written on worker threads and read on the calling thread.
     */
    private volatile boolean isExecuting;

    /**
     * The flag is cleared only after the native call returns, so a proxy request started during
     * that call is dropped.
     */
    private HttpResultCallback resultCallback = new HttpResultCallback() {
        @Override
        public void onHttpResult(int code, String cmd, int param) {
            Log.d("OnlineManagerRequest", "onHttpResult" + code);
            OnlineManagerRequest.this.onRequestCompleted(code, cmd, param);
            isExecuting = false;
        }
    };

    private ExecutorService threadPool;
    /**
     * With a null proxy both fields stay null, so onlineRequest always takes its self-connecting
     * branch and never touches the pool.
     */
    public OnlineManagerRequest(HttpRequestProxy httpRequestProxy) {
        if (httpRequestProxy == null) {
            return;
        }
        this.httpRequestProxy = httpRequestProxy;
        // 创建ThreadFactory并设置线程优先级和异常处理器
        threadPool = Executors.newCachedThreadPool(new ThreadFactory() {
            // Used only inside newThread, so threads are named OnlineManagerRequest-1, -2 and so
            // on in creation order.
            private int counter;
            private Thread.UncaughtExceptionHandler handler = (thread, ex) -> {
                Log.e("OnlineManagerRequest",
                        thread.getName() + " encountered an error: " + ex.getMessage());
                isExecuting = false;
            };

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                counter++;
                thread.setName("OnlineManagerRequest-" + counter);
                thread.setPriority(Thread.MAX_PRIORITY); // 设置高优先级
                thread.setUncaughtExceptionHandler(handler); // 设置异常处理器
                Log.i("OnlineManagerRequest", "new thread:" + thread.getName());
                return thread;
            }
        });
    }

    public void onlineRequest(boolean isPost, final String strServer, final String strMsg) {
        Log.d("OnlineManagerRequest", strServer);
        if (httpRequestProxy != null) {
            if (isExecuting) {
                return;
            }
            // Set here and cleared in resultCallback (or in the handler when doHttpRequest throws),
            // so a request made while one runs is dropped.
            isExecuting = true;

            threadPool.execute(() -> {
                Log.d("OnlineManagerRequest", "doHttpRequest" + strServer);
                httpRequestProxy.doHttpRequest(isPost, strServer, strMsg, resultCallback);
            });

        } else {
            // A dropped request still starts a thread, which returns as soon as it finds the flag
            // set.
            new Thread(() -> {
                // Checked and set under one lock, so of two threads started together only one runs.
                synchronized (OnlineManagerRequest.this) {
                    if (isExecuting) {
                        return;
                    }

                    isExecuting = true;
                }

                HttpURLConnection connection = null;
                OutputStream os = null;
                InputStream is = null;
                BufferedReader br = null;
                // A failed request reports an empty result with length 0, and -1 stands for no
                // response code.
                String result = "";
                int responseCode = -1;
                try {
                    connection = getConnection(isPost, strServer, strMsg);

                    if (isPost) {
                        // An empty or null message sends no body; getResponseCode below then opens
                        // the connection by itself.
                        if (strMsg != null && strMsg.length() > 0) {
                            os = connection.getOutputStream();
                            os.write(strMsg.getBytes());
                        }
                    } else {
                        // For POST, getOutputStream or getResponseCode connects implicitly, so
                        // only GET connects explicitly.
                        connection.connect();
                    }

                    responseCode = connection.getResponseCode();
                    // Any code other than 200 is reported with an empty result, and only the first
                    // body line is kept.
                    if (responseCode == 200) {
                        is = connection.getInputStream();
                        br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                        String line = br.readLine();
                        if (line != null) {
                            result = line;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This also overrides a code already read, so a 200 whose body read fails is
                    // reported as -1.
                    responseCode = -1;
                } finally {
                    // br wraps is, so closing br closes is too; the separate is.close covers an is
                    // that was opened before br was built.
                    try {
                        if (br != null) {
                            br.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("OnlineManagerRequest", result);
                // The length counts UTF-16 chars, not bytes: a result of "abc" gives 3.
                onRequestCompleted(responseCode, result, result.length());
                isExecuting = false;

            }).start();
        }
    }

    /**
     * Builds the connection but does not open it; for POST the caller writes the message body
     * itself.
     */
    private HttpURLConnection getConnection(boolean isPost, String strServer, String strMsg) throws IOException {
        HttpURLConnection connection = null;
        if (isPost) {
            URL url = new URL(strServer);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
        } else {
            URL url = null;
            if (strMsg != null) {
                // strServer must already contain a query string. "s?a=1" with msg "x y" becomes
                // "s?a=1&param=x+y".
                String newUrl = strServer + "&param=" + URLEncoder.encode(strMsg, "UTF-8");
                url = new URL(newUrl);
            } else {
                url = new URL(strServer);
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "plain/text; charset=UTF-8");
        }

        connection.setRequestProperty("accept", "*/*");
        // A connect or read that exceeds these 15 and 20 second limits throws, and the request is
        // reported as -1.
        connection.setConnectTimeout(15 * 1000);
        connection.setReadTimeout(20 * 1000);
        return connection;

    }

    /**
     * Both paths call this on a worker thread; as a native method it throws UnsatisfiedLinkError
     * unless a library providing it has been loaded.
     */
    public native void onRequestCompleted(int type, String result, int resultLength);

}
