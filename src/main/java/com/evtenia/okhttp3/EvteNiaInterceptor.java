/*
 * Installs as an okhttp interceptor that chooses, per request, between passing the request down
 * the chain untouched, passing it down with timing and byte-count metrics attached, or sending it
 * itself over HttpURLConnection and building an okhttp Response from the result. The choice
 * depends on EvteNiaClient's rewrite-config and session state and on whether the method is one of
 * the five in methodMap. The static initializer resolves, once per class load, the private
 * body-source fields and the RealResponseBody constructor that suit the okhttp version present,
 * and both non-chain paths depend on them. Both paths share one CookieJar: its cookies go into the
 * outgoing Cookie header, and response Set-Cookie headers are saved back to it. Metrics are sent
 * through reportMetrics when the chain throws, or when the wrapped body stream completes, fails or
 * is cancelled.
 */
package com.evtenia.okhttp3;

import android.util.Log;

import com.evtenia.speed.HTTPMethod;
import com.evtenia.speed.HTTPMetrics;
import com.evtenia.speed.PZLog;
import com.evtenia.speed.PZUtils;
import com.evtenia.speed.EvteNiaClient;
import com.evtenia.speed.ProxyInputStream;
import com.evtenia.speed.ProxyStreamListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Version;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class EvteNiaInterceptor implements Interceptor {

    /**
     * Compared by identity with CookieJar.NO_COOKIES before response cookies are parsed, so an
     * interceptor built with the default constructor never parses Set-Cookie headers.
     */
    private CookieJar cookieJar;

    /**
     * Each stays null if its class or field is absent; findSourceField then returns null for that
     * body type, and the metrics path hands the response back without wrapping its stream.
     */
    private static Field realBodySourceField, cacheBodySourceField, newRelicSourceField;
    /**
     * Used only in isInstance checks; null means the class was not found at class load.
     */
    private static Class<?> cacheBodyClass, newRelicBodyClass;
    /**
     * Null when neither expected signature exists; intercept then takes the metrics path with
     * cantHandleRequest set instead of the direct HttpURLConnection path.
     */
    private static final Constructor<RealResponseBody> responseBodyConstructor;
    /**
     * Picks between the (String contentType, long length, BufferedSource) constructor and the
     * older (Headers, BufferedSource) one, both at lookup and at call time.
     */
    private static final boolean isOkHttp39Plus;

    /**
     * Only these five methods can reach the metrics or direct-connection paths. Any other method
     * goes straight to the chain.
     */
    private static final Map<String, HTTPMethod> methodMap = new HashMap<String, HTTPMethod>() {
        {
            put("GET", HTTPMethod.REQUEST_METHOD_GET);
            put("POST", HTTPMethod.REQUEST_METHOD_POST);
            put("PUT", HTTPMethod.REQUEST_METHOD_PUT);
            put("HEAD", HTTPMethod.REQUEST_METHOD_HEAD);
            put("DELETE", HTTPMethod.REQUEST_METHOD_DELETE);
        }
    };

    static {
        try {
            // Optional probe for a prebuffered body class from an instrumentation agent; a missing
            // class or field is ignored and leaves both related statics null.
            Class<?> newRelic = Class.forName("com.newrelic.agent.android.instrumentation.okhttp3.PrebufferedResponseBody");
            newRelicSourceField = newRelic.getDeclaredField("source");
            newRelicSourceField.setAccessible(true);
            newRelicBodyClass = newRelic;
            Log.d("EvteNiaInterceptor", "NewRelic's presence detected");
        } catch (ClassNotFoundException | NoSuchFieldException ignored) {

        }
        try {
            // source is private, so setAccessible is needed before the metrics path can overwrite
            // it on a live body.
            Field source = RealResponseBody.class.getDeclaredField("source");
            //noinspection JavaReflectionMemberAccess
            source.setAccessible(true);
            realBodySourceField = source;
        } catch (NoSuchFieldException ignored) {

        }
        try {
            // The $ form is needed because CacheResponseBody is nested inside Cache; its buffered
            // field is named bodySource rather than source.
            Class<?> cacheResponseBodyClass = Class.forName("okhttp3.Cache$CacheResponseBody");
            Field bodySource = cacheResponseBodyClass.getDeclaredField("bodySource");
            bodySource.setAccessible(true);
            cacheBodyClass = cacheResponseBodyClass;
            cacheBodySourceField = bodySource;
        } catch (ClassNotFoundException | NoSuchFieldException ignored) {
        }

        String version = PZUtils.getOkHttp3Version();
        // Example: "okhttp/3.10.0" becomes ["3","10","0"], so major 3 and minor 10 give true;
        // "okhttp/3.8.1" gives false; "okhttp/4.0.0" gives true from the major alone.
        String versions[] = version.replace("okhttp/", "").split("\\.");
        int major = Integer.parseInt(versions[0]);
        isOkHttp39Plus = major > 3 || (major == 3 && Integer.parseInt(versions[1]) >= 9);
        Constructor<RealResponseBody> c = null;
        try {
            if (isOkHttp39Plus) {
                c = RealResponseBody.class.getConstructor(String.class, long.class, BufferedSource.class);
                PZLog.d("EvteNiaInterceptor", "found okhttp 3.9+ : " + version);
            } else {
                c = RealResponseBody.class.getConstructor(Headers.class, BufferedSource.class);
                PZLog.d("EvteNiaInterceptor", "found okhttp 3.8- : " + version);
            }
        } catch (NoSuchMethodException e) {
            PZLog.e("EvteNiaInterceptor", "severe error: found unsupported okhttp version");
        }

        // Assigned once after the try so the final field is set on every path, including a failed
        // lookup.
        responseBodyConstructor = c;

    }


    public EvteNiaInterceptor() {
        cookieJar = CookieJar.NO_COOKIES;
    }

    public EvteNiaInterceptor(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    /**
     * Joins cookies as name=value pairs separated by "; ", as the Cookie header expects; for
     * example cookies a=1 and b=2 give "a=1; b=2". Callers skip the call for an empty list.
     */
    private String serializeCookies(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();

        int size = cookies.size();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Used only for the elapsed-milliseconds log at the end of the direct path.
        long startNanos = System.nanoTime();
        PZLog.d("EvteNiaInterceptor", String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

        // Without a rewrite config, a valid session with a listed method takes the metrics path
        // only if the session has not succeeded and the app is HTTP-configured; otherwise it falls
        // through to the direct path. An invalid session or unlisted method goes straight to the
        // chain.
        if (!EvteNiaClient.hasRewriteConfig()) {
            if (EvteNiaClient.isSessionValid() && methodMap.containsKey(request.method())) {
                if (!EvteNiaClient.isSessionSucceeded() && EvteNiaClient.isHttpConfigApp()) {
                    return proceedWithMetrics(chain, request);
                }
            } else {
                return chain.proceed(request);
            }
        }

        // With a rewrite config, a method HttpURLConnection may refuse (such as PATCH) is sent
        // by okhttp.
        if (!methodMap.containsKey(request.method())) {
            return chain.proceed(request);
        }

        // No usable RealResponseBody constructor means no Response can be built from
        // HttpURLConnection, so the request goes through the chain and its metrics record it as
        // unhandled.
        if (responseBodyConstructor == null) {
            return proceedWithMetrics(chain, request, true);
        }

        // The cast holds because okhttp URLs are always http or https.
        HttpURLConnection connection = (HttpURLConnection) request.url().url().openConnection();

        Headers headers = request.headers();
        for (String name : headers.names()) {
            for (String value : headers.values(name)) {
                // addRequestProperty keeps every value of a repeated header name instead of
                // replacing earlier ones.
                connection.addRequestProperty(name, value);
            }
        }

        // All jar cookies for the URL go into one Cookie header; none is added when the jar
        // returns an empty list.
        List<Cookie> cookies = cookieJar.loadForRequest(request.url());
        if (!cookies.isEmpty()) {
            connection.addRequestProperty("Cookie", serializeCookies(cookies));
        }

        // setRequestMethod throws for methods HttpURLConnection rejects; the methodMap check above
        // limits this to the five it accepts.
        connection.setRequestMethod(request.method());

        if (request.body() != null) {
            if (request.body().contentType() != null) {
                // The body's media type overrides any Content-Type copied from the request
                // headers, since setRequestProperty replaces earlier values.
                connection.setRequestProperty("Content-Type",
                        request.body().contentType().toString());
            }
            // setDoOutput must come before getOutputStream. On a write failure the stream is
            // closed and the connection dropped before the exception is rethrown; on success the
            // stream is closed before the response is read.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            try {
                BufferedSink sink = Okio.buffer(Okio.sink(out));

                request.body().writeTo(sink);
                sink.flush();
            } catch (IOException e) {
                out.close();
                connection.disconnect();
                throw e;
            }
            out.close();
        }

        int responseCode = connection.getResponseCode();
        // Any status from 300 to 310 is dropped and the same request is resent through the chain,
        // leaving redirects to okhttp; for example a 302 here causes a second request.
        if (responseCode >= 300 && responseCode <= 310) {
            PZLog.d("EvteNiaInterceptor", "handling http redirect");
            connection.disconnect();
            return chain.proceed(request);
        }

        Map<String, List<String>> headerFields = connection.getHeaderFields();

        Response.Builder responseBuilder = new Response.Builder();
        // The protocol is fixed to HTTP/1.1 whatever the connection used; the message is set again
        // below with a null-safe value.
        responseBuilder.request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(responseCode)
                .message(connection.getResponseMessage());


        // HttpURLConnection keys the status line under null, so null and empty names are skipped.
        // The copy in responseHeadersBuilder feeds cookie parsing and body construction.
        Headers.Builder responseHeadersBuilder = new Headers.Builder();
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            for (String v : entry.getValue()) {
                if (entry.getKey() == null) {
                    continue;
                }
                if (entry.getKey().isEmpty() || entry.getValue() == null) {
                    continue;
                }
                responseBuilder.addHeader(entry.getKey(), v);
                responseHeadersBuilder.add(entry.getKey(), v);
            }
        }

        Headers responseHeaders = responseHeadersBuilder.build();

        // Response cookies are parsed from the copied headers, which exclude the status line kept
        // under the null key.
        if (cookieJar != CookieJar.NO_COOKIES) {
            cookies = Cookie.parseAll(request.url(), responseHeaders);
            if (!cookies.isEmpty()) {
                cookieJar.saveFromResponse(request.url(), cookies);
            }
        }

        InputStream bodyStream;
        // 2xx and remaining 3xx codes read getInputStream; 4xx and 5xx read getErrorStream, which
        // returns null when there is no body, so an empty stream is used instead.
        if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            bodyStream = connection.getInputStream();
        } else {
            bodyStream = connection.getErrorStream();
            if (bodyStream == null) {
                bodyStream = new ByteArrayInputStream(new byte[0]);
            }
        }
        // The body source owns the connection's stream from here, so closing the returned body
        // closes it.
        BufferedSource source = Okio.buffer(Okio.source(bodyStream));
        try {
            RealResponseBody body;
            if (isOkHttp39Plus) {
                // getContentLength returns -1 when the length is unknown or does not fit in an
                // int.
                body = responseBodyConstructor.newInstance(responseHeadersBuilder.get("Content-Type"), connection.getContentLength(), source);
            } else {
                // The older constructor reads content type and length from the Headers itself.
                body = responseBodyConstructor.newInstance(responseHeadersBuilder.build(), source);
            }
            responseBuilder.body(body);
        } catch (Exception e) {
            PZLog.e("EvteNiaInterceptor", "unexpected error:" + e.toString());
        }

        String message = connection.getResponseMessage();
        // Response.Builder.build rejects a null message, so a missing reason phrase becomes an
        // empty string.
        if (message == null) message = "";
        Response response = responseBuilder.message(message).build();


        long endNanos = System.nanoTime();
        PZLog.d("EvteNiaInterceptor", String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (endNanos - startNanos) / 1e6d, response.headers()));

        return response;
    }

    private static boolean isRealResponseBody(ResponseBody body) {
        return RealResponseBody.class.isInstance(body);
    }

    private static boolean isNewRelicBody(ResponseBody body) {
        return newRelicBodyClass != null && newRelicBodyClass.isInstance(body);
    }

    /**
     * Every terminal outcome (chain failure, stream completion, error, cancellation) funnels here;
     * the isComplete check skips metrics that are already complete, and otherwise timing ends and
     * flags are set before sending.
     */
    private void reportMetrics(HTTPMetrics metrics) {
        if (metrics.isComplete()) return;
        metrics.end();
        setMetricFlags(metrics);
        metrics.sendNonPZMetric(EvteNiaClient.instance);
    }

    private static boolean isCacheResponseBody(ResponseBody body) {
        return cacheBodyClass != null && cacheBodyClass.isInstance(body);
    }

    /**
     * A null result means the body's type is unrecognised or its source field could not be
     * resolved, and the caller then leaves the body unwrapped.
     */
    private static Field findSourceField(ResponseBody body) {
        if (isRealResponseBody(body)) return realBodySourceField;
        if (isCacheResponseBody(body)) return cacheBodySourceField;
        if (isNewRelicBody(body)) return newRelicSourceField;
        return null;
    }

    /**
     * Bit layout: 0 always set, 1 whitelisted, 2 session succeeded, 3 client enabled, 4 GET
     * request, 5 served from cache.
     */
    private void setMetricFlags(HTTPMetrics metrics) {
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 0, true);
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 1, metrics.isWhiteListed);
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 2, EvteNiaClient.isSessionSucceeded());
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 3, EvteNiaClient.isEnabled());
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 4, metrics.isGetRequest());
        metrics.pzflags = PZUtils.setBit(metrics.pzflags, 5, metrics.isFromCache);
    }

    private Response proceedWithMetrics(Chain chain, Request request) throws IOException {
        return proceedWithMetrics(chain, request, false);
    }

    /**
     * cantHandleRequest is true only when intercept found no usable RealResponseBody constructor.
     */
    private Response proceedWithMetrics(Chain chain, Request request, boolean cantHandleRequest) throws IOException {

        final HTTPMetrics metrics = new HTTPMetrics(request.url().toString());
        metrics.regexStatus = EvteNiaClient.getRegexStatus(request.url().toString());
        metrics.isWhiteListed = EvteNiaClient.matchesAnyWhiteList(metrics.regexStatus);
        metrics.cantHandleRequest = cantHandleRequest;

        if (cantHandleRequest) {
            EvteNiaClient.recordCustomEvent("unsupported_okhttp_version");
        }

        Response response;

        try {
            metrics.setRequestMethod(request.method());
            Request.Builder requestBuilder = request.newBuilder();

            RequestBody body = request.body();

            if (body != null) {
                MediaType type = body.contentType();
                if (type != null) {
                    requestBuilder.header("Content-Type", type.toString());
                }

                // A known length sets Content-Length and drops Transfer-Encoding; -1 means unknown
                // and switches to chunked. For example a 120-byte body is sent with
                // Content-Length: 120.
                long length = body.contentLength();
                if (length != -1L) {
                    requestBuilder.header("Content-Length", Long.toString(length));
                    requestBuilder.removeHeader("Transfer-Encoding");
                } else {
                    requestBuilder.header("Transfer-Encoding", "chunked");
                    requestBuilder.removeHeader("Content-Length");
                }
            }

            List<Cookie> cookies = cookieJar.loadForRequest(request.url());
            if (!cookies.isEmpty()) {
                requestBuilder.header("Cookie", serializeCookies(cookies));
            }

            // The okhttp default User-Agent is added only when the caller set none.
            if (request.header("User-Agent") == null) {
                requestBuilder.header("User-Agent", Version.userAgent());
            }

            response = chain.proceed(requestBuilder.build());

        } catch (IOException ex) {
            // A failure before any response exists is reported at once as an input-stream failure,
            // then rethrown so the caller sees the original exception.
            metrics.statusCode = HTTPMetrics.PZRequestStatus.kPZFailed;
            metrics.conditions = HTTPMetrics.PZFailureReason.kPZErrorInputStream.ordinal();
            reportMetrics(metrics);
            throw ex;
        }

        // Marked when chain.proceed returns, so the first-byte time covers the arrival of the
        // response headers, not of the body.
        metrics.firstByteReceived();
        metrics.httpStatusCode = response.code();

        final String fromCacheString = response.header("OkHttp-Response-Source");
        if (fromCacheString != null) {
            // A value containing CACHE, such as "CACHE 200", sets isFromCache; when the header is
            // absent the flag keeps its default.
            metrics.isFromCache = fromCacheString.contains("CACHE");
        }

        if (cookieJar != CookieJar.NO_COOKIES) {
            List<Cookie> cookies = Cookie.parseAll(request.url(), response.headers());
            if (!cookies.isEmpty()) {
                cookieJar.saveFromResponse(request.url(), cookies);
            }
        }

        ResponseBody body = response.body();

        Field sourceField = findSourceField(body);

        // An unrecognised body is returned as is, and no metrics are sent for this request.
        if (sourceField == null) {
            Log.d("EvteNiaInterceptor", "unknown response body type");
            return response;
        }
        InputStream stream = body.source().inputStream();

        // Byte counts from the wrapping stream drive exactly one of these callbacks, each of which
        // records the outcome and reports the metrics.
        ProxyInputStream proxyInputStream = new ProxyInputStream(stream, new ProxyStreamListener() {
            @Override
            public void onComplete(long bytes) {
                PZLog.d("EvteNiaInterceptor", "onComplete");
                metrics.bytesReceived = bytes;
                metrics.statusCode = HTTPMetrics.PZRequestStatus.kPZEnded;
                reportMetrics(metrics);
            }

            @Override
            public void onError(Exception e, long bytesReadSoFar, HTTPMetrics.PZFailureReason reason) {
                PZLog.d("EvteNiaInterceptor", "onError");
                metrics.statusCode = HTTPMetrics.PZRequestStatus.kPZFailed;
                metrics.conditions = reason.ordinal();
                reportMetrics(metrics);
            }

            @Override
            public void onCancelled(long bytesReadSoFar, HTTPMetrics.PZCancelReason reason) {
                PZLog.d("EvteNiaInterceptor", "onCancelled");
                metrics.conditions = reason.ordinal();
                metrics.statusCode = HTTPMetrics.PZRequestStatus.kPZCanceled;
                reportMetrics(metrics);
            }
        });

        BufferedSource bufferedSource = Okio.buffer(Okio.source(proxyInputStream));
        try {
            // Overwriting the private field in place keeps the same Response and body objects, so
            // callers reading the body read through the proxy stream.
            sourceField.set(body, bufferedSource);
        } catch (IllegalAccessException e) {
            // If the write fails, the body keeps its original source and none of the listener
            // callbacks fire for this request.
            Log.d("EvteNiaInterceptor", "failed to inject monitoring into KNOWN body type");
        }
        return response;
    }

}
