/*
 * Checks that PZOptimizer.applyTo ties an OkHttpClient to EvteNiaClient config updates.
 * updateConfig takes a version number and a parameter map, and the test expects it to set the
 * client's connect and read timeouts and its requests per host. It also expects the
 * http.maxConnections system property to be set. An out-of-range value must leave the read timeout
 * unchanged, and a fresh init must find the stored config again. The static instance is cleared
 * before and after the test so init starts anew.
 */
package com.evtenia.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtenia.speed.ConfigParam;
import com.evtenia.speed.EvteNiaClient;

import java.util.EnumMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The SDK runs in any app: a plain Application hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PZOptimizerTest {

    @After public void tearDown() {
        EvteNiaClient.instance = null;
    }

    private static Map<ConfigParam, Integer> config(int concurrency, int connectMs, int readMs) {
        Map<ConfigParam, Integer> m = new EnumMap<>(ConfigParam.class);
        m.put(ConfigParam.CONCURRENCY, concurrency);
        m.put(ConfigParam.LOCAL_CACHE_SIZE, 0);
        m.put(ConfigParam.CONNECT_TIMEOUT, connectMs);
        m.put(ConfigParam.READ_TIMEOUT, readMs);
        return m;
    }

    @Test public void configUpdateSetsTimeoutsAndConcurrencyAndIsReloadedOnNextStart() {
        EvteNiaClient.instance = null;
        EvteNiaClient client = EvteNiaClient.init(RuntimeEnvironment.getApplication());
        OkHttpClient http = new OkHttpClient();
        // applyTo runs before any update, so the checks below show that later updates reach a
        // client that already exists.
        new PZOptimizer().applyTo(http);

        client.updateConfig(7, config(3, 1500, 2500));
        assertEquals(1500, http.connectTimeoutMillis());
        assertEquals(2500, http.readTimeoutMillis());
        // The dispatcher's requests per host follow CONCURRENCY, 3 here.
        assertEquals(3, http.dispatcher().getMaxRequestsPerHost());
        // The system property holds the same concurrency as the string "3".
        assertEquals("3", System.getProperty("http.maxConnections"));

        // Out of range: the client keeps its values.
        client.updateConfig(8, config(3, 1500, 60001));
        // 60001 ms is just over 60 s; the read timeout stays at 2500 from version 7.
        assertEquals(2500, http.readTimeoutMillis());

        // The stored config of version 7 is loaded again by a new start.
        EvteNiaClient.instance = null;
        // Clearing the instance and calling init again is a new start, which the test expects to
        // load stored version 7, so isHttpConfigApp reports true.
        EvteNiaClient.init(RuntimeEnvironment.getApplication());
        assertTrue(EvteNiaClient.isHttpConfigApp());
    }
}
