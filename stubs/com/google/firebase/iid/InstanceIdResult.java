/*
 * Stand-in for Firebase Instance ID (FCM is absent here): the result that carries the push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
