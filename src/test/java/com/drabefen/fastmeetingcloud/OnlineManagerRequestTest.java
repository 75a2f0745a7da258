/*
 * Runs OnlineManager requests against a JDK HttpServer on a free loopback port, both through the
 * app's HttpRequestProxy and without one, and reads each outcome with pollResult. The handlers
 * record every raw query. /ok, /missing and /echo answer at once. /slow signals its arrival on one
 * latch and waits up to ten seconds on the other, so a test can hold one request open and check
 * that a second one is dropped. Most tests first wait until the proxy that the app installs in the
 * background is in place.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.OnlineManager;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在线管理请求（issue 10）：引擎替身的请求者经 MyApplication 的代理或 HttpURLConnection 访问本机 HTTP 服务，
 * 结果到达替身的 onRequestCompleted。
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineManagerRequestTest {

    private HttpServer server;
    /**
     * Raw query of each answered request, in arrival order. It is a copy-on-write list because the
     * handlers run on the server's pool threads.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    private final CountDownLatch slowRelease = new CountDownLatch(1);

    @Before
    public void setUp() throws IOException {
        ConfDataContainer.getInstance().reset();
        // Port 0 lets the system pick a free port, which url reads back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> reply(exchange, 200, "ok\nsecond line"));
        server.createContext("/missing", exchange -> reply(exchange, 404, "nope"));
        server.createContext("/echo", exchange -> reply(exchange, 200,
                String.valueOf(new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine())));
        server.createContext("/slow", exchange -> {
            slowArrived.countDown();
            try {
                slowRelease.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "slow");
        });
        // A cached pool gives each exchange its own thread, so a blocked /slow does not hold up
        // other requests.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        // Releases any /slow handler still waiting, so stop does not leave it blocked.
        slowRelease.countDown();
        server.stop(0);
    }

    @Test
    public void requestThroughAppProxyAndWithoutReachesOnRequestCompleted() throws Exception {
        useAppProxy();
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), "x y");
        assertResult(200, "ok\nsecond line");
        // The message "x y" is added to the query as param with + for the space, so the server
        // sees a=1&param=x+y.
        assertEquals("a=1&param=x+y", queries.get(0));
        // 回调返回后才清 isExecuting：换一个请求者，免得 POST 被当成重复请求丢掉
        OnlineManager.getInstance().setHttpRequestProxy(OnlineManager.getInstance().getHttpRequestProxy());
        // POST 时参数在表单里
        OnlineManager.getInstance().onlineRequest(true, url("/echo"), "x y");
        // With POST the parameter travels in the body as param=x%20y, with the space
        // percent-encoded.
        assertResult(200, "param=x%20y");

        OnlineManager.getInstance().setHttpRequestProxy(null);
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), null);
        // 没有代理时只保留第一行
        assertResult(200, "ok");
    }

    @Test
    public void nonOkStatusGivesEmptyResult() throws Exception {
        useAppProxy();
        OnlineManager.getInstance().onlineRequest(false, url("/missing"), null);
        // A non-200 status keeps its code as the type but gives an empty result, on both the proxy
        // path and the direct path.
        assertResult(404, "");

        OnlineManager.getInstance().setHttpRequestProxy(null);
        OnlineManager.getInstance().onlineRequest(true, url("/missing"), "a=b");
        assertResult(404, "");
    }

    @Test
    public void refusedConnectionGivesMinusOne() throws Exception {
        int port;
        // Opening and closing a server socket on port 0 yields a port that is free right
        // afterwards, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + port + "/ok?a=1";
        useAppProxy();
        OnlineManager.getInstance().onlineRequest(false, refused, null);
        // A refused connection reports type -1 and an empty result on both paths.
        assertResult(-1, "");

        OnlineManager.getInstance().setHttpRequestProxy(null);
        OnlineManager.getInstance().onlineRequest(false, refused, null);
        assertResult(-1, "");
    }

    @Test
    public void requestWhileOneRunsIsDroppedWithProxy_andAfterAProxyThatThrowsTheNextGoesThrough() throws Exception {
        useAppProxy();
        assertOneAtATime();

        OnlineManagerRequest.HttpRequestProxy appProxy = OnlineManager.getInstance().getHttpRequestProxy();
        List<Thread> failed = new CopyOnWriteArrayList<>();
        // This proxy throws on its first call only, records the thread it ran on, and hands every
        // later call to the app's proxy.
        OnlineManager.getInstance().setHttpRequestProxy((isPost, server, msg, callback) -> {
            if (failed.isEmpty()) {
                failed.add(Thread.currentThread());
                throw new IllegalStateException("proxy failed");
            }
            appProxy.doHttpRequest(isPost, server, msg, callback);
        });
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), null);
        // Waits up to about five seconds (500 x 10 ms) for the failing call, and then for its
        // thread to end, so the next request starts after the failure has fully unwound.
        for (int i = 0; i < 500 && failed.isEmpty(); i++) {
            Thread.sleep(10);
        }
        failed.get(0).join(5000);
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), null);
        // A successful second request shows that a throwing proxy does not leave the manager
        // marked busy.
        assertResult(200, "ok\nsecond line");
    }

    @Test
    public void requestWhileOneRunsIsDroppedWithoutProxy() throws Exception {
        // 先等 App 的启动任务装好代理，否则它可能在测试中途换掉请求者
        useAppProxy();
        OnlineManager.getInstance().setHttpRequestProxy(null);
        assertOneAtATime();
    }

    /**
     * Holds /slow open and sends /ok while it runs. Only the slow result may arrive: a further
     * poll stays empty for 500 ms, and the server saw just one query.
     */
    private void assertOneAtATime() throws Exception {
        OnlineManager.getInstance().onlineRequest(false, url("/slow"), null);
        assertTrue(slowArrived.await(10, TimeUnit.SECONDS));
        // Snapshot of the live threads, so threads started by the second request can be picked out
        // and joined.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), null);
        // 没有代理时在新线程里才检查：等它结束再放行慢请求
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with the default Thread- name prefix are joined, for up to five
            // seconds each.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(5000);
            }
        }
        slowRelease.countDown();
        assertResult(200, "slow");
        assertNull(OnlineManager.getInstance().pollResult(500));
        // A single recorded query shows that the dropped /ok request never reached the server.
        assertEquals(1, queries.size());
        // 完成之后可以再请求
        OnlineManager.getInstance().onlineRequest(false, url("/ok"), null);
        assertEquals(200, OnlineManager.getInstance().pollResult(10000).type);
    }

    /**
     * MyApplication.onCreate 的后台任务经 InstantMeetingModel 把它的代理交给引擎。
     */
    private void useAppProxy() throws InterruptedException {
        // Polls every 20 ms for up to ten seconds until MyApplication's proxy is set and is the
        // one OnlineManager holds. The asserts then fail if the deadline passed first.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 10000;
        while ((app.proxy == null || OnlineManager.getInstance().getHttpRequestProxy() != app.proxy)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(app.proxy);
        assertEquals(app.proxy, OnlineManager.getInstance().getHttpRequestProxy());
    }

    private void assertResult(int type, String result) throws InterruptedException {
        // Waits up to 15 seconds for the next result. resultLength must equal the text's length in
        // chars, for example 14 for "ok\nsecond line".
        OnlineManager.Result r = OnlineManager.getInstance().pollResult(15000);
        assertNotNull(r);
        assertEquals(type, r.type);
        assertEquals(result, r.result);
        assertEquals(result.length(), r.resultLength);
    }

    private String url(String path) {
        // Every URL already carries a=1, so the recorded query shows what onlineRequest appended
        // after it.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path + "?a=1";
    }

    private void reply(HttpExchange exchange, int status, String body) throws IOException {
        // Records the raw, still-encoded query, or the string "null" when the request has none.
        queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length comes from the UTF-8 bytes, not from the string's char count.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
