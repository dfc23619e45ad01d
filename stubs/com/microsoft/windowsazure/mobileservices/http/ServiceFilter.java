/*
 * Stand-in for the Azure Mobile Apps client (its backend cannot be had here): a filter that each request of the
 * client passes through.
 */
package com.microsoft.windowsazure.mobileservices.http;

import com.google.common.util.concurrent.ListenableFuture;

public interface ServiceFilter {
    ListenableFuture<ServiceFilterResponse> handleRequest(ServiceFilterRequest request, NextServiceFilterCallback next);
}
