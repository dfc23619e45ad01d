package com.evtenia.speed;

/**
 * Timing, size and outcome of one request, handed to the client once the body ends.
 */
public class HTTPMetrics {
    public enum PZRequestStatus {kPZStarted, kPZEnded, kPZFailed, kPZCanceled}

    public enum PZFailureReason {kPZErrorNone, kPZErrorInputStream, kPZErrorInputStreamProgress}

    public enum PZCancelReason {kPZCancelNone, kPZCloseStream}

    public final String url;
    public final long startTime = System.currentTimeMillis();
    public long firstByteTime;
    public long endTime;
    public HTTPMethod method;
    public int regexStatus;
    public boolean isWhiteListed;
    public boolean isFromCache;
    public boolean cantHandleRequest;
    public PZRequestStatus statusCode = PZRequestStatus.kPZStarted;
    public int conditions;
    public int httpStatusCode;
    public long bytesReceived;
    public byte pzflags;

    public HTTPMetrics(String url) {
        this.url = url;
    }

    /** "GET" gives REQUEST_METHOD_GET; a method without a constant leaves null. */
    public void setRequestMethod(String requestMethod) {
        try {
            method = HTTPMethod.valueOf("REQUEST_METHOD_" + requestMethod);
        } catch (IllegalArgumentException e) {
            method = null;
        }
    }

    public boolean isGetRequest() {
        return method == HTTPMethod.REQUEST_METHOD_GET;
    }

    public void firstByteReceived() {
        firstByteTime = System.currentTimeMillis();
    }

    public void end() {
        endTime = System.currentTimeMillis();
    }

    public boolean isComplete() {
        return endTime != 0;
    }

    /** Hands these metrics to the client, which keeps them; nothing happens before the client is started. */
    public void sendNonPZMetric(EvteNiaClient client) {
        if (client != null) {
            client.addMetrics(this);
        }
    }
}
