/*
 * Stand-in for the Azure Mobile Apps client (its backend cannot be had here): one request of the client.
 */
package com.microsoft.windowsazure.mobileservices.http;

public class ServiceFilterRequest {
    private final String method;
    private final String url;
    private final String content;

    public ServiceFilterRequest(String method, String url, String content) {
        this.method = method;
        this.url = url;
        this.content = content;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
