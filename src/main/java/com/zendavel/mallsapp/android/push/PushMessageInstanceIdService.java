/*
 * Registers the current Firebase instance ID token with an Azure Mobile Apps backend through one
 * static MobileServiceClient. initializeMobileServiceClient must run first, since registerPush
 * uses the client it builds. registerPush sends the token from an AsyncTask, and onTokenRefresh
 * calls it whenever Firebase issues a new token. Every request through the client passes
 * ProgressFilter, which logs the outcome and passes the result on.
 */
package com.zendavel.mallsapp.android.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.NextServiceFilterCallback;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilter;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterRequest;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.net.MalformedURLException;

import javax.annotation.Nullable;

public class PushMessageInstanceIdService extends FirebaseInstanceIdService {
    /**
     * Null until initializeMobileServiceClient succeeds; a MalformedURLException leaves it null.
     */
    private static MobileServiceClient mClient;

    /**
     * Re-register the refreshed device token with the mobile service backend
     */
    @Override
    public void onTokenRefresh() {
        registerPush();
    }

    public static void initializeMobileServiceClient(Context context){
        // Connect to the Azure Mobile App backend
        try {
            // withFilter returns a client that sends each request through ProgressFilter.
            mClient = new MobileServiceClient(
                    "https://mobile-backend.example",
                    context)
                    .withFilter(new ProgressFilter());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    public static void registerPush() {
        // Get the Instance ID token
        final String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Runs in the background because register performs network calls.
                    mClient.getPush().register(token);
                    return null;
                }
            };
            task.execute();
        }
    }
    /**
     * The ProgressFilter class logs the progress of each request
     * sent through the service client.
     */
    private static class ProgressFilter implements ServiceFilter {

        /**
         * Hands the request to the next filter and wraps that future in a new SettableFuture, so
         * the outcome is logged before callers see it. Success results and failures are passed on
         * unchanged.
         */
        @Override
        public ListenableFuture<ServiceFilterResponse> handleRequest(
                ServiceFilterRequest request,
                NextServiceFilterCallback next) {

            final SettableFuture<ServiceFilterResponse> resultFuture = SettableFuture.create();

            Log.e("FCM", "PushMessageInstanceIdService ... azure loading ... ");

            // Pass the request to the next filter
            // Once we have the result, we update the ListenableFuture
            Futures.addCallback(next.onNext(request), new FutureCallback<ServiceFilterResponse>() {
                @Override
                public void onSuccess(@Nullable ServiceFilterResponse result) {
                    Log.e("FCM", "PushMessageInstanceIdService ... azure listen ready ... " + result.getContent()
                    + " " + result.getStatus());
                    resultFuture.set(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e("FCM", "PushMessageInstanceIdService ... azure throw warning ... " );
                    t.printStackTrace();
                    resultFuture.setException(t);
                }
            });

            return resultFuture;
        }
    }
}
