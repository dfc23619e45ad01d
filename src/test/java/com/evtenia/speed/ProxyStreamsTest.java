/*
 * Covers two parts used for proxied requests. PZOutputStream holds written bytes in a fixed-size
 * buffer in front of a StreamFetcher. ProxyRequestQueue has a worker thread that prepares queued
 * requests by priority. Each test uses HttpURLConnection POSTs to a loopback MockWebServer that is
 * started and shut down around it. The queue test waits on the worker's thread state, because a
 * removal only wakes a worker that is already waiting.
 */
package com.evtenia.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The SDK runs in any app: a plain Application hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProxyStreamsTest {
    private final MockWebServer server = new MockWebServer();

    @Before public void setUp() throws Exception {
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    @After public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The connection is opened but not connected; it is handed to a StreamFetcher unused.
     */
    private HttpURLConnection post() throws Exception {
        HttpURLConnection c = (HttpURLConnection) server.url("/up").url().openConnection();
        c.setRequestMethod("POST");
        return c;
    }

    @Test public void outputStreamBuffersUntilFullThenSendsEverythingInOrder() throws Exception {
        server.enqueue(new MockResponse());
        HttpURLConnection c = post();
        StreamFetcher fetcher = new StreamFetcher(c);
        // Buffer size 4 bytes.
        PZOutputStream out = new PZOutputStream(fetcher, 4);
        out.write("ab".getBytes(StandardCharsets.UTF_8));
        // After "ab" and 'c', 3 of the 4 bytes are buffered, so nothing has been sent yet and the
        // fetcher is not killed.
        out.write('c');
        assertFalse(fetcher.isKilled());
        // Offset 1 and length 3 write "efg"; with "abc" that makes 6 bytes, more than the 4-byte
        // buffer holds, so all of it goes out and the fetcher is marked killed.
        out.write("defg".getBytes(StandardCharsets.UTF_8), 1, 3);
        assertTrue(fetcher.isKilled());
        assertTrue(out.isFlushed());
        out.close();
        // getResponseCode completes the exchange; the body then shows the bytes arrived in write
        // order, with 'd' skipped by the offset.
        assertEquals(200, c.getResponseCode());
        assertEquals("abcefg", server.takeRequest().getBody().readUtf8());
    }

    @Test public void queuePreparesTheFirstFiveByPriorityAfterARemoval() throws Exception {
        List<Request2> requests = new ArrayList<>();
        // Seven requests with priorities 0 to 6, each on its own connection.
        for (int p = 0; p < 7; p++) requests.add(new Request2(new StreamFetcher(post()), p));
        boolean full = false;
        // full keeps only the last call's result; the seventh add is expected to report the queue
        // full.
        for (Request2 r : requests) full = ProxyRequestQueue.addRequest(r);
        assertTrue(full);
        // A removal wakes the worker only while it waits (a signal before that is lost).
        long until = System.currentTimeMillis() + 5000;
        while (!workerWaiting() && System.currentTimeMillis() < until) Thread.sleep(10);
        // Removing priority 6 leaves six requests, one more than get prepared.
        ProxyRequestQueue.removeRequest(requests.get(6));
        while (!requests.get(1).prepared && System.currentTimeMillis() < until) Thread.sleep(20);
        // Priorities 5..1 are prepared; 0, the sixth, waits.
        for (int p = 1; p <= 5; p++) assertTrue("priority " + p, requests.get(p).prepared);
        assertFalse(requests.get(0).prepared);
        // Every request is removed so the static queue is left empty for other tests.
        for (Request2 r : requests) ProxyRequestQueue.removeRequest(r);
    }

    private static boolean workerWaiting() {
        // The worker is found among all live threads by its thread name.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // WAITING in the condition's await, not for the lock (a worker parked on lock() would miss the signal).
            if (t.getName().equals("ProxyRequestManager") && t.getState() == Thread.State.WAITING
                    && java.util.Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getMethodName().equals("await"))) return true;
        }
        // No thread matched, so the worker is not yet waiting.
        return false;
    }
}
