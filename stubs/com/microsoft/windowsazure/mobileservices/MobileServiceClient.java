/*
 * Stand-in for the Azure Mobile Apps client (its backend cannot be had here): requests pass through the client's
 * filters and are answered locally, the push installations being kept in memory; nothing is sent over the network.
 */
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.windowsazure.mobileservices.http.NextServiceFilterCallback;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilter;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterRequest;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobileServiceClient {
    /** Push installations: installation id to its push channel. */
    static final Map<String, String> INSTALLATIONS = new ConcurrentHashMap<>();

    private final URL appUrl;
    private final Context context;
    private final ServiceFilter filter;

    public MobileServiceClient(String appUrl, Context context) throws MalformedURLException {
        this(new URL(appUrl), context, null);
    }

    private MobileServiceClient(URL appUrl, Context context, ServiceFilter filter) {
        this.appUrl = appUrl;
        this.context = context;
        this.filter = filter;
    }

    /**
     * This replaces any earlier filter, whereas the real client chains the new filter in front of
     * the filters it already has.
     */
    public MobileServiceClient withFilter(ServiceFilter filter) {
        return new MobileServiceClient(appUrl, context, filter);
    }

    public MobileServicePush getPush() {
        return new MobileServicePush(this);
    }

    String appUrl() {
        return appUrl.toString();
    }

    String installationId() {
        return context.getPackageName();
    }

    ListenableFuture<ServiceFilterResponse> execute(ServiceFilterRequest request) {
        // The stub answers here rather than over HTTP: a PUT under /push/installations/ stores its
        // body under the id and gives 204, and anything else gets 404.
        NextServiceFilterCallback answer = r -> {
            String path = r.getUrl().substring(appUrl().length());
            if ("PUT".equals(r.getMethod()) && path.startsWith("/push/installations/")) {
                INSTALLATIONS.put(path.substring("/push/installations/".length()), r.getContent());
                return Futures.immediateFuture(new ServiceFilterResponse(204, ""));
            }
            return Futures.immediateFuture(new ServiceFilterResponse(404, ""));
        };
        return filter == null ? answer.onNext(request) : filter.handleRequest(request, answer);
    }
}
