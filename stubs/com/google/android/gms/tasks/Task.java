/*
 * Stand-in for the Play services Tasks API (Play services are absent here): a Task that is already complete when it
 * is handed out, so a success listener runs at once on the caller's thread.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
