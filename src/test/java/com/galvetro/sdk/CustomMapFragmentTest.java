/*
 * End-to-end tests of the SDK under Robolectric, against venue servers started once for the class.
 * Each test initialises the SDK with the base URL moved to the local venue port and waits for a
 * data sync to finish. It then drives CustomMapFragment, navigation or LocationEngine. SDK keeps
 * static instance and config fields, and these are nulled by reflection before and after each
 * test. await advances the main looper and polls a condition so that work posted to it and to
 * other threads can complete. Manual mode lets tests inject locations, and Disabled mode takes
 * them from Wi-Fi scans set on the shadow WifiManager.
 */
package com.galvetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.galvetro.sdk.data.db.realm.Level;
import com.galvetro.sdk.data.db.realm.Poi;
import com.galvetro.sdk.data.model.VenueLocation;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServers;

/** The SDK as the app starts it, against the venue stub server: the map fragment, navigation, the location engine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomMapFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass public static void startServers() throws Exception {
        StubServers.startAll();
    }

    /** SDK.initialize keeps one SDK a process; each test starts from none, as a new app would, and leaves none. */
    @Before @After public void forgetSdk() throws Exception {
        // Both fields are nulled; clearing only instance would leave the previous test's config in
        // place.
        for (String name : new String[] {"instance", "config"}) {
            java.lang.reflect.Field f = SDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private SDK start(SDKConfig.MockLocationMode mode) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The resource URL carries port 18081, which is replaced with the venue server's port so
        // every request reaches the local server.
        SDKConfig config = new SDKConfig.Builder()
                .withBaseHostUrl(app.getString(R.string.base_host_url).replace(":18081/", ":" + StubServers.VENUE_PORT + "/"))
                .withVenueCode(app.getString(R.string.venue_code))
                .withCredentials(app.getString(R.string.client_u), app.getString(R.string.client_p),
                        app.getString(R.string.basic_u), app.getString(R.string.basic_p))
                .withMockLocationMode(mode)
                .build();
        SDK sdk = SDK.initialize(app, config);
        // The sync reports a status string; the test needs "finished" before it touches the map or
        // the engine.
        assertEquals("finished", DataApiTest.sync(sdk.getDataApi()));
        return sdk;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each idling the main looper 100 ms and sleeping 20 ms of real time,
        // about 10 s in all; the final assert reports a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private CustomMapFragment showMap() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CustomMapFragment map = new CustomMapFragment();
        // commitNow attaches the fragment at once, so the await below polls a fragment that is
        // already in place.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // Waits until the fragment reports its map loaded, before any test reads layers or
        // sources.
        await(() -> map.mapState == CustomMapFragment.MapState.SUCCESS);
        return map;
    }

    private static List<Feature> features(CustomMapFragment map, String source) {
        // The features currently held by the named GeoJSON source.
        return ((GeoJsonSource) map.mapboxMap.getSourceAs(source)).getFeatures().features();
    }

    /**
     * Builds the level and category properties that the layer's draws check is run against, at
     * zoom 17 in these tests.
     */
    private static JsonObject props(int level, String category) {
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("category", category);
        return o;
    }

    @Test public void mapShowsLevelsSwitchesLevelFilterAndSelectsClickedPoi() throws Exception {
        start(SDKConfig.MockLocationMode.Manual);
        CustomMapFragment map = showMap();
        List<String> levels = new ArrayList<>();
        for (int i = 0; i < map.levelSpinner.getAdapter().getCount(); i++) {
            levels.add(((Level) map.levelSpinner.getAdapter().getItem(i)).getCode());
        }
        // The spinner lists level codes from the top floor down, and level 0 is in view at first.
        assertEquals("[2F, 1F, GF]", levels.toString());
        assertEquals(0, (int) map.getLevelInView());   // the venue's default level

        // Selecting 1F is expected to change the filter of "full-layer", which the await then
        // waits for.
        map.levelSpinner.setSelection(levels.indexOf("1F"));
        Layer rooms = map.mapboxMap.getLayerAs("full-layer");
        await(() -> rooms.draws(props(1, "room"), 17));
        assertEquals(1, (int) map.getLevelInView());
        // The filter keeps only the selected level and only some categories: a level-0 room and a
        // level-1 walkway are not drawn.
        assertFalse(rooms.draws(props(0, "room"), 17));
        assertFalse(rooms.draws(props(1, "walkway"), 17));

        Poi shop = map.dataApi.getPoiByCode("101");
        // The POI's position is projected to screen coordinates so the touch below lands on it.
        PointF at = map.mapboxMap.getProjection().toScreenLocation(shop.getLatLng());
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, form a tap.
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        await(() -> map.getClickedPoi() != null);
        assertEquals("101", map.getClickedPoi().getCode());
        // One marker is shown for the clicked POI.
        assertEquals(1, features(map, "markers-source").size());
    }

    @Test public void navigationToAnotherLevelShowsRouteAndLevelChangeUntilEnded() throws Exception {
        start(SDKConfig.MockLocationMode.Manual);
        CustomMapFragment map = showMap();
        // From G01 on GF to 201 on 2F, so the route has to change level.
        map.demonstrateNavigation(map.dataApi.getPoiByCode("G01"), map.dataApi.getPoiByCode("201"));
        await(map::isNavigationOngoing);

        List<Integer> routeLevels = new ArrayList<>();
        for (Feature f : features(map, "nav-line-source")) routeLevels.add(f.getNumberProperty("level").intValue());
        // The route line has features on both level 0 and level 2.
        assertTrue(routeLevels.toString(), routeLevels.contains(0) && routeLevels.contains(2));
        String instruction = features(map, "navigation-instruction-source").get(0).getStringProperty("text");
        assertEquals("Up to 2/F", instruction);
        NavigationInfo info = map.getOngoingNavigationDemonstrationInfo();
        assertEquals("201", info.destination.getCode());
        // The reported distance must exceed 2 * 13 = 26.
        assertTrue(String.valueOf(info.distanceToDestination), info.distanceToDestination > 2 * 13);

        map.endNavigation();
        await(() -> map.getOngoingNavigationDemonstrationInfo() == null);
        assertFalse(map.isNavigationOngoing());
        // After the end, the route source's first feature has an empty coordinate list.
        assertTrue(features(map, "nav-line-source").get(0).geometry().toJson().contains("[]"));
    }

    @Test public void navigationEndedBeforeItsRouteArrivesStopsFetchingRoutes() throws Exception {
        start(SDKConfig.MockLocationMode.Manual);
        CustomMapFragment map = showMap();
        map.demonstrateNavigation(map.dataApi.getPoiByCode("G01"), map.dataApi.getPoiByCode("201"));
        map.endNavigation();   // the route is still being fetched: its result lands on the main looper later
        // pendingRequests is private, so it is read by reflection; the await then runs the looper
        // until it empties.
        java.lang.reflect.Field f = CustomMapFragment.class.getDeclaredField("pendingRequests");
        f.setAccessible(true);
        List<?> pending = (List<?>) f.get(map);
        await(pending::isEmpty);   // the cancelled request is dropped, not fetched again
        assertFalse(map.isNavigationOngoing());
    }

    private static List<VenueLocation> listen(LocationEngine engine) {
        // CopyOnWriteArrayList because callbacks may add to it from another thread while the test
        // reads it.
        List<VenueLocation> got = new CopyOnWriteArrayList<>();
        engine.addEngineStatusCallback(new LocationEngine.EngineCallback() {
            @Override public void onInitializationDone(boolean ready) { }
            @Override public void onLocationUpdated(VenueLocation location) { got.add(location); }
            @Override public void onResetWiFiNeeded() { }
        });
        return got;
    }

    @Test public void wifiScanOfTheSecondFloorGivesVenueLocationOnItsLevelAndARouteToAShop() throws Exception {
        // Disabled mode: locations come only from Wi-Fi scans.
        LocationEngine engine = start(SDKConfig.MockLocationMode.Disabled).getLocationEngine();
        CustomMapFragment map = showMap();
        List<VenueLocation> got = listen(engine);
        // The engine must be ready before scans are sent.
        await(engine::isReady);

        // The readings stored for the point (10,4) of positioning floor L2, each 1 dB off.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(velledor.lbs.sdk.core.MapEngineTest.storedScan("L2", 1, 1));
        // The broadcast announces new results; the shadow WifiManager returns the ones set just
        // above.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await(() -> !got.isEmpty());

        VenueLocation at = got.get(0);
        assertEquals(1, at.level);   // L2 is the venue's 1/F
        assertEquals("ZM", at.zone);
        assertNotNull(engine.getLastKnownLocation());

        // The fix lies within the plan's walk nodes: navigating from it to a shop on its level finds a route.
        await(() -> map.latestUserLocation.get() != null);
        // Started only once the fragment holds a user location, the route's start point.
        map.navigateFromCurrentLocation(map.dataApi.getPoiByCode("101"));
        await(map::isNavigationOngoing);
    }

    @Test public void manualModeReportsTheInjectedLocation() throws Exception {
        LocationEngine engine = start(SDKConfig.MockLocationMode.Manual).getLocationEngine();
        List<VenueLocation> got = listen(engine);
        // In manual mode the engine is ready at once, with no scan.
        assertTrue(engine.isReady());
        VenueLocation injected = new VenueLocation(22.2784, 114.1820, 2, "ZM");
        engine.injectMockLocation(injected);
        // The single callback has already arrived when injectMockLocation returns, with no await
        // in between.
        assertEquals(1, got.size());
        assertEquals(2, got.get(0).level);
        assertEquals(injected, engine.getLastKnownLocation());
    }

    @Test public void navigationFromTheUserEndsWithTheArrivalDialogAtTheRoutesEnd() throws Exception {
        LocationEngine engine = start(SDKConfig.MockLocationMode.Manual).getLocationEngine();
        CustomMapFragment map = showMap();
        Poi from = map.dataApi.getPoiByCode("102"), to = map.dataApi.getPoiByCode("201");
        // 0.00007 degrees of latitude is about 7.8 m north of shop 102, on level 1.
        engine.injectMockLocation(new VenueLocation(from.getLatitude() + 0.00007, from.getLongitude(), 1, "ZM"));
        await(() -> map.latestUserLocation.get() != null);
        map.navigateFromCurrentLocation(to);
        await(map::isNavigationOngoing);
        assertTrue(map.getOngoingNavigationFromCurrentLocationInfo().distanceToDestination > 13);

        // Injecting the route's destination itself is expected to end navigation and show the
        // arrival dialog.
        engine.injectMockLocation(new VenueLocation(map.destinationLocation));
        await(() -> !map.isNavigationOngoing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(2, (int) map.getLevelInView());   // the map followed the user up to 2/F
    }
}
