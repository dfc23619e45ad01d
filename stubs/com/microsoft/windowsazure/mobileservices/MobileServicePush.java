/*
 * Stand-in for the Azure Mobile Apps client (its backend cannot be had here): registers this app's installation
 * with its push channel through the client.
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.common.util.concurrent.ListenableFuture;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterRequest;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

public class MobileServicePush {
    private final MobileServiceClient client;

    MobileServicePush(MobileServiceClient client) {
        this.client = client;
    }

    public ListenableFuture<ServiceFilterResponse> register(String pnsHandle) {
        String id = client.installationId();
        String body = "{\"installationId\":\"" + id + "\",\"platform\":\"gcm\",\"pushChannel\":\"" + pnsHandle + "\"}";
        return client.execute(new ServiceFilterRequest("PUT", client.appUrl() + "/push/installations/" + id, body));
    }
}
