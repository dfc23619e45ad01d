package com.evtenia.speed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Fetches one request over its HttpURLConnection. The kill switch takes the request off the proxy
 * path, after which its body goes straight to the connection's own output stream.
 */
class StreamFetcher {
    private final HttpURLConnection connection;
    private volatile boolean killed;

    StreamFetcher(HttpURLConnection connection) {
        this.connection = connection;
    }

    void killSwitch() {
        killed = true;
    }

    boolean isKilled() {
        return killed;
    }

    OutputStream getOutputStream() throws IOException {
        connection.setDoOutput(true);
        return connection.getOutputStream();
    }

    /** Opens the connection ahead of use. */
    void connect() throws IOException {
        connection.connect();
    }
}
