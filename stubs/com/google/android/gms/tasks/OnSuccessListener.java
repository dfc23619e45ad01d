/*
 * Stand-in for the Play services Tasks API (Play services are absent here): the success callback of a Task.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
