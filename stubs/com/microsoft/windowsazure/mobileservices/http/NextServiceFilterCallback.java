/*
 * Stand-in for the Azure Mobile Apps client (its backend cannot be had here): hands a request to the next filter.
 */
package com.microsoft.windowsazure.mobileservices.http;

import com.google.common.util.concurrent.ListenableFuture;

public interface NextServiceFilterCallback {
    ListenableFuture<ServiceFilterResponse> onNext(ServiceFilterRequest request);
}
