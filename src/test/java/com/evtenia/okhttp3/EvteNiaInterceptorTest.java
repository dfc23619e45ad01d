/*
 * Runs real OkHttp calls through EvteNiaInterceptor against a loopback MockWebServer. It checks
 * what the client records and how requests are routed under each kind of session.
 * EvteNiaClient.instance is static, so setUp clears it before init and tearDown clears it again.
 * That way each test starts with a new client and its own metrics. The two startSession flags
 * choose the session kind, and the test expects paths under its last argument to count as
 * whitelisted.
 */
package com.evtenia.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.evtenia.speed.ConfigParam;
import com.evtenia.speed.EvteNiaClient;
import com.evtenia.speed.HTTPMetrics;
import com.evtenia.speed.PZWebViewClient;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The SDK runs in any app: a plain Application hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvteNiaInterceptorTest {
    /**
     * Bound to loopback on a free port (0) in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private EvteNiaClient client;
    private OkHttpClient http;

    @Before public void setUp() throws Exception {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // Cleared first so no client left by an earlier test is present when init runs.
        EvteNiaClient.instance = null;
        client = EvteNiaClient.init(RuntimeEnvironment.getApplication());
        // Added as an application interceptor, which OkHttp calls once per call, before redirects
        // or retries.
        http = new OkHttpClient.Builder().addInterceptor(new EvteNiaInterceptor()).build();
    }

    @After public void tearDown() throws Exception {
        server.shutdown();
        EvteNiaClient.instance = null;
    }

    /**
     * Concurrency 3 and local cache size 0 stay fixed; only the two timeouts vary between callers.
     */
    private static Map<ConfigParam, Integer> config(int connectMs, int readMs) {
        Map<ConfigParam, Integer> m = new EnumMap<>(ConfigParam.class);
        m.put(ConfigParam.CONCURRENCY, 3);
        m.put(ConfigParam.LOCAL_CACHE_SIZE, 0);
        m.put(ConfigParam.CONNECT_TIMEOUT, connectMs);
        m.put(ConfigParam.READ_TIMEOUT, readMs);
        return m;
    }

    @Test public void withoutSessionRequestPassesThroughUnrecorded() throws Exception {
        server.enqueue(new MockResponse().setBody("plain"));
        try (Response r = http.newCall(new Request.Builder().url(server.url("/a")).build()).execute()) {
            assertEquals("plain", r.body().string());
        }
        // No session was started, so the call went through the interceptor but nothing was
        // recorded.
        assertEquals(0, client.getMetrics().size());
    }

    @Test public void httpConfigSessionRecordsMetricsOfTheBody() throws Exception {
        // Config version 1 is applied before the session starts with both flags false, the case
        // this test treats as an HTTP-config session.
        client.updateConfig(1, config(2000, 3000));
        client.startSession(false, false, "/shops/");
        server.enqueue(new MockResponse().setBody("hello world"));
        // MockWebServer answers in queue order: the GET below gets 200 and the POST gets 404.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("no"));

        try (Response r = http.newCall(new Request.Builder().url(server.url("/shops/1")).build()).execute()) {
            assertEquals("hello world", r.body().string());
        }
        try (Response r = http.newCall(new Request.Builder().url(server.url("/other"))
                .post(RequestBody.create(MediaType.parse("text/plain"), "x")).build()).execute()) {
            // The body is read to its end so the call counts as ended, not cancelled.
            r.body().string();
        }
        // A body closed before its end counts as cancelled.
        server.enqueue(new MockResponse().setBody("unread"));
        // The response is closed without reading its body, which is the cancelled case.
        http.newCall(new Request.Builder().url(server.url("/shops/2")).build()).execute().close();

        List<HTTPMetrics> metrics = client.getMetrics();
        // All three calls are recorded in call order, including the 404 and the cancelled one.
        assertEquals(3, metrics.size());
        HTTPMetrics get = metrics.get(0);
        assertEquals(200, get.httpStatusCode);
        // 11 is the byte length of "hello world".
        assertEquals(11, get.bytesReceived);
        assertEquals(HTTPMetrics.PZRequestStatus.kPZEnded, get.statusCode);
        assertTrue(get.isWhiteListed);
        // bits: 0 always, 1 whitelisted, 4 GET
        assertEquals(0b10011, get.pzflags);
        HTTPMetrics post = metrics.get(1);
        assertEquals(404, post.httpStatusCode);
        // A POST to /other is neither whitelisted nor a GET, so only bit 0 is set: 0b00001 = 1.
        assertEquals(0b00001, post.pzflags);
        assertEquals(HTTPMetrics.PZRequestStatus.kPZCanceled, metrics.get(2).statusCode);
        // conditions carries the cancel reason as its enum ordinal.
        assertEquals(HTTPMetrics.PZCancelReason.kPZCloseStream.ordinal(), metrics.get(2).conditions);
    }

    @Test public void succeededSessionResendsDirectlyAndWebViewProxiesOnlyWhitelistedGets() throws Exception {
        // First flag true: the test expects requests to go straight to the server and nothing to
        // be recorded.
        client.startSession(true, false, "/shops/");
        server.enqueue(new MockResponse().setBody("echo").addHeader("Content-Type", "text/plain; charset=ISO-8859-1"));
        try (Response r = http.newCall(new Request.Builder().url(server.url("/post"))
                .post(RequestBody.create(MediaType.parse("text/plain"), "ping")).build()).execute()) {
            assertEquals(200, r.code());
            assertEquals("echo", r.body().string());
        }
        // The server received the original body, so the request was resent with its body intact.
        assertEquals("ping", server.takeRequest().getBody().readUtf8());
        // Only one request reached the server, so the call was not also sent a second way.
        assertEquals(1, server.getRequestCount());
        // This session kind records no metrics.
        assertEquals(0, client.getMetrics().size());

        PZWebViewClient web = new PZWebViewClient();
        // /other is outside the "/shops/" prefix: null tells the WebView to load the page itself,
        // and nothing is queued on the server for it.
        assertNull(web.shouldInterceptRequest(null, get(server.url("/other").toString())));
        server.enqueue(new MockResponse().setBody("<p>shop</p>").addHeader("Content-Type", "text/html; charset=ISO-8859-1"));
        // A whitelisted GET is fetched through the client and handed back as a
        // WebResourceResponse.
        WebResourceResponse page = web.shouldInterceptRequest(null, get(server.url("/shops/2").toString()));
        // The header "text/html; charset=ISO-8859-1" is split into the mime type here and the
        // encoding checked next.
        assertEquals("text/html", page.getMimeType());
        assertEquals("ISO-8859-1", page.getEncoding());
        assertEquals("<p>shop</p>", Okio.buffer(Okio.source(page.getData())).readUtf8());
        // Two requests in all, the POST and the proxied page; the non-whitelisted URL never
        // reached the server.
        assertEquals(2, server.getRequestCount());
    }

    @Test public void withARewriteConfigAPatchIsStillSent() throws Exception {
        // Second flag true selects the rewrite config; the PATCH must still reach the server with
        // its method unchanged.
        client.startSession(false, true, "/shops/");
        server.enqueue(new MockResponse().setBody("patched"));
        try (Response r = http.newCall(new Request.Builder().url(server.url("/shops/1"))
                .patch(RequestBody.create(MediaType.parse("text/plain"), "x")).build()).execute()) {
            assertEquals("patched", r.body().string());
        }
        assertEquals("PATCH", server.takeRequest().getMethod());
    }

    @Test public void theLogLevelPortStaysClosedOutsideADebuggableBuild() throws Exception {
        // setUp started the client; a debuggable build would now listen on loopback port 65000
        for (int i = 0; i < 20; i++) {
            // 20 tries, 50 ms apart, about 1 s, so a listener started a little after setUp would
            // still be caught; any connection that opens fails the test, and ConnectException is
            // the expected outcome.
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 65000)) {
                s.getOutputStream().write("SET 0\n".getBytes());
                fail("the log level port is open");
            } catch (ConnectException closed) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Only the URL depends on the case under test; the method is always GET and the other answers
     * are fixed.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
