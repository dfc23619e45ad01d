package com.evtenia.speed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued proxy request. Ids grow in creation order; a higher priority is prepared first.
 */
class Request2 {
    private static final AtomicLong nextId = new AtomicLong();

    final long id = nextId.incrementAndGet();
    final int priority;
    final StreamFetcher fetcher;
    boolean prepared;

    Request2(StreamFetcher fetcher, int priority) {
        this.fetcher = fetcher;
        this.priority = priority;
    }

    /** Connects ahead of use, once; a request whose connection fails is taken off the proxy path. */
    void prepare() {
        if (prepared) return;
        prepared = true;
        try {
            fetcher.connect();
        } catch (IOException e) {
            PZLog.e("libpz", "prepare failed for " + id + ": " + e);
            fetcher.killSwitch();
        }
    }
}
