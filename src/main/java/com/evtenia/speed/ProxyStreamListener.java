package com.evtenia.speed;

/**
 * Told by ProxyInputStream how a response body ended.
 */
public interface ProxyStreamListener {
    void onComplete(long bytes);

    void onError(Exception e, long bytesReadSoFar, HTTPMetrics.PZFailureReason reason);

    void onCancelled(long bytesReadSoFar, HTTPMetrics.PZCancelReason reason);
}
