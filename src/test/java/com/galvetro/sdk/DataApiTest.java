/*
 * Drives DataApi end to end against the in-process venue stub server and checks what it stores,
 * routes and sends. Each test builds a client with dataApi(), then runs a sync, a data update or
 * an analytics send. It waits on a latch, or drains the analytics scheduler, before asserting.
 * Sync outcomes come back through a DataUpdateCallback that writes a one-element array and then
 * counts a latch down. The analytics test uses its own MockWebServer, so it can count token and
 * sync requests and change the server's answer midway.
 */
package com.galvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.galvetro.sdk.data.db.realm.Poi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServers;

/** Venue data sync, queries and routing against the in-process venue stub server, with the app's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataApiTest {
    /**
     * Runs once before any test in the class, so every DataApi built below finds the stub servers
     * listening.
     */
    @BeforeClass public static void startServers() throws Exception {
        StubServers.startAll();
    }

    /**
     * Takes the venue code, host and every credential but one from app resources; only the client
     * password varies, so a test can provoke a refused sign-in by passing "wrong".
     */
    static DataApi dataApi(String clientPassword) {
        Context c = RuntimeEnvironment.getApplication();
        // base_host_url names the server's default port; a run may move it (stub.venue.port).
        String url = c.getString(R.string.base_host_url).replace(":18081/", ":" + StubServers.VENUE_PORT + "/");
        return new DataApi(c, c.getString(R.string.venue_code), url,
                new SDKConfig.ServerCredential(c.getString(R.string.client_u), clientPassword,
                        c.getString(R.string.basic_u), c.getString(R.string.basic_p)));
    }

    /** Runs initialize() and waits for the outcome: "finished" or "failed". */
    static String sync(DataApi api) throws InterruptedException {
        // The latch and the one-element array let the callback, which may run on another thread,
        // hand its outcome back; the array is written before countDown, so it is set once await
        // returns true.
        CountDownLatch done = new CountDownLatch(1);
        String[] outcome = new String[1];
        // Registered before initialize(), so a sync that ends at once still reaches the callback.
        api.addDataUpdateCallback(new DataApi.DataUpdateCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onFinished() { outcome[0] = "finished"; done.countDown(); }
            @Override public void onFailed() { outcome[0] = "failed"; done.countDown(); }
        });
        api.initialize();
        // await gives false after 20 s; the assertion then fails the test instead of letting it
        // block, since outcome[0] would still be null.
        assertTrue("sync timed out", done.await(20, TimeUnit.SECONDS));
        return outcome[0];
    }

    static List<String> codes(List<Poi> pois) {
        List<String> codes = new ArrayList<>();
        for (Poi p : pois) codes.add(p.getCode());
        return codes;
    }

    static String password() {
        return RuntimeEnvironment.getApplication().getString(R.string.client_p);
    }

    @Test public void syncFillsTheStoreAndAnUnchangedResyncKeepsIt() throws Exception {
        DataApi api = dataApi(password());
        assertEquals("finished", sync(api));
        List<String> codes = codes(api.getPois());
        // codes.toString() as the message prints the actual list when a code is missing.
        assertTrue(codes.toString(), codes.contains("G01") && codes.contains("202") && codes.contains("LIFT-A-1"));
        assertEquals(3, api.getLevels().size());
        assertEquals("Bella Pasta", api.getPoiByCode("101").getName().getEn());
        assertEquals(6, api.getOccupants().size());
        assertEquals(4, api.getAmenities().size());
        assertTrue(api.getAllCategoryIconFile().get("dining").isFile());
        assertTrue(api.readGeoJsonText().contains("FeatureCollection"));

        // A second client of the same venue finds the data, asks with its latest_at and is told nothing changed.
        DataApi again = dataApi(password());
        assertEquals("finished", sync(again));
        // List equality also checks order, so the resync must keep the same POIs in the same
        // order.
        assertEquals(codes, codes(again.getPois()));
        assertEquals(6, again.getCategories().size());
    }

    /**
     * With no stored data, a refused sync fails and leaves the store empty; once a good sync has
     * stored data, a refused client still reports finished on that data.
     */
    @Test public void failedSyncFinishesOnEarlierDataAndFailsWithout() throws Exception {
        assertEquals("failed", sync(dataApi("wrong")));
        // A fresh client sees zero POIs, showing the failed sync stored nothing.
        assertEquals(0, dataApi("wrong").getPois().size());

        assertEquals("finished", sync(dataApi(password())));
        DataApi refused = dataApi("wrong");
        assertEquals("finished", sync(refused));
        // 10 is the number of POIs the first, accepted sync stored and the refused client still
        // reads.
        assertEquals(10, refused.getPois().size());
    }

    @Test public void routeToAnotherLevelJoinsNodeRoutesThroughTheLift() throws Exception {
        DataApi api = dataApi(password());
        sync(api);
        Poi from = api.getPoiByCode("G01"), to = api.getPoiByCode("201");
        List<NavigationPath> paths = api.getPoiToPoiPath(from, to);
        assertNotNull(paths);
        // One leg per level crossed: level 0 (G/F) and level 2 (2/F).
        assertEquals(2, paths.size());
        assertEquals(0, paths.get(0).level);
        assertEquals(2, paths.get(1).level);
        // The G/F leg leaves G01's door; the 2/F leg (stored 201 -> lift, so reversed) ends at 201's door.
        double[] last = paths.get(1).lnglats;
        assertEquals(from.getLongitude(), paths.get(0).lnglats[0], 1e-9);
        assertEquals(to.getLongitude(), last[last.length - 2], 1e-9);
        // The first leg's last longitude equals the second leg's first, so the two legs meet at
        // the lift.
        assertEquals(paths.get(0).lnglats[paths.get(0).lnglats.length - 2], paths.get(1).lnglats[0], 1e-9);

        // From a position beside 102's door on 1/F to 101 on the same level: one leg; too far from any node: none.
        Poi shop102 = api.getPoiByCode("102");
        // 0.00007 degrees of latitude is about 7.8 m north of 102's door, on level 1.
        com.galvetro.sdk.data.model.VenueLocation near = new com.galvetro.sdk.data.model.VenueLocation(
                shop102.getLatitude() + 0.00007, shop102.getLongitude(), 1, "ZM");
        assertEquals(1, api.getLocationToPoiPath(near, api.getPoiByCode("101"), 10).size());
        // 0.001 more degrees moves the position about 111 m further north; the call then gives
        // null, not an empty list.
        near.latitude += 0.001;
        assertEquals(null, api.getLocationToPoiPath(near, api.getPoiByCode("101"), 10));
    }

    @Test public void fingerprintDataIsDownloadedAgainWhenTheVersionGoesFrom9To10() throws Exception {
        java.nio.file.Path version = stubserver.venue.PositioningData.folder().toPath().resolve("version.json");
        // The served bytes are kept so the finally block restores version.json for every later
        // test, even if an assertion fails.
        byte[] served = java.nio.file.Files.readAllBytes(version);
        List<java.io.File> files = new ArrayList<>();
        try {
            for (String v : new String[] {"9", "10"}) {
                java.nio.file.Files.write(version, ("{ \"data_version\": \"" + v + "\" }").getBytes());
                DataApi api = dataApi(password());
                CountDownLatch ready = new CountDownLatch(1);
                // onFailed does nothing, so a failed load shows up as the "load timed out" failure
                // below.
                api.addReadyCallback(new DataApi.DataUpdateCallback() {
                    @Override public void onProgress(int progress) { }
                    @Override public void onFinished() { ready.countDown(); }
                    @Override public void onFailed() { }
                });
                api.runDataUpdate();   // the location mapping and fingerprint steps, as LocationEngine starts them
                assertTrue("load timed out", ready.await(20, TimeUnit.SECONDS));
                files.add(api.getFingerprintDataFile());
            }
        } finally {
            java.nio.file.Files.write(version, served);
        }
        assertTrue(files.get(1).isFile());
        // File.equals compares paths, so a different File means version 10 was saved apart from
        // version 9.
        assertNotEquals("version 10 was not downloaded over 9", files.get(0), files.get(1));
    }

    /** Waits until the analytics scheduler has run what is queued and what that queued (the send). */
    static void drainAnalytics() throws InterruptedException {
        // Schedulers.single() runs its tasks one at a time in order, so the latch task runs after
        // everything queued before it; the second hop also covers what those tasks queued.
        for (int hop = 0; hop < 2; hop++) {
            CountDownLatch done = new CountDownLatch(1);
            Schedulers.single().scheduleDirect(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test public void analyticsStayUntilTheServerTakesThemAndA401FetchesOneToken() throws Exception {
        // Copy-on-write lists, because the dispatcher adds from the server's threads while the
        // test thread reads.
        List<RecordedRequest> tokens = new java.util.concurrent.CopyOnWriteArrayList<>();
        List<String> syncs = new java.util.concurrent.CopyOnWriteArrayList<>();
        // An array, so the test can change the sync answer while the dispatcher holds a reference
        // to it.
        String[] result = {"failed"};
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/auth/token")) {
                    tokens.add(request);
                    return new MockResponse().setBody("{\"access_token\":\"t1\"}");
                }
                // Any request without the token answers 401, so the first analytics send has to
                // fetch a token and retry.
                if (!"Bearer t1".equals(request.getHeader("Authorization"))) return new MockResponse().setResponseCode(401);
                syncs.add(request.getBody().readUtf8());
                return new MockResponse().setBody("{\"result\":\"" + result[0] + "\"}");
            }
        });
        server.start();
        Context c = RuntimeEnvironment.getApplication();
        DataApi api = new DataApi(c, "zmall", server.url("/").toString(),
                new SDKConfig.ServerCredential("user", "pass", "client", "secret"));
        // A Poi carrying only its code is enough for the view event the assertions look for.
        Poi poi = new com.google.gson.Gson().fromJson("{\"code\":\"101\"}", Poi.class);
        api.reportPoiView(poi);
        // Up to 100 rounds of schedule, drain and 20 ms sleep, stopping once the first sync
        // arrives.
        for (int i = 0; i < 100 && syncs.isEmpty(); i++) {   // the view is stored on another thread
            api.scheduleAnalytics(true);
            drainAnalytics();
            Thread.sleep(20);
        }
        assertEquals(1, syncs.size());
        assertTrue(syncs.get(0), syncs.get(0).contains("\"poi_code\":\"101\"") && syncs.get(0).contains("\"event_type\":\"view\""));
        assertEquals(1, tokens.size());
        // Credentials.basic gives "Basic " plus the Base64 of "client:secret", so the token
        // request must use the second credential pair.
        assertEquals(okhttp3.Credentials.basic("client", "secret"), tokens.get(0).getHeader("Authorization"));
        assertEquals("grant_type=password&username=user&password=pass", tokens.get(0).getBody().readUtf8());

        api.scheduleAnalytics(true);   // not taken: sent again
        drainAnalytics();
        assertEquals(2, syncs.size());
        // From here the server takes the events, so the next send clears them.
        result[0] = "success";
        api.scheduleAnalytics(true);
        drainAnalytics();
        api.scheduleAnalytics(true);   // taken: nothing left to send
        drainAnalytics();
        // Three sends: two refused, one taken; the fourth schedule found nothing to send.
        assertEquals(3, syncs.size());
        // Still one token: every later send reused t1 and none got a 401.
        assertEquals(1, tokens.size());
        server.shutdown();
    }
}
