/*
 * Covers the map screen reached from a shop's location row. locate grants fine location and
 * simulates a GPS fix, and openShopMap walks directory, first shop, location row and returns the
 * map's DetailsActivity. A fix at the mall coordinates gives the indoor map with the shop's POI
 * panel. With a fresh venue SDK, a stored Wi-Fi scan then gives an indoor fix that starts
 * navigation to the shop. A fix away from the mall, or no fix yet, leaves the indoor container
 * empty. The outdoor map appears only once a fix arrives.
 */
package com.zendavel.mallsapp.android.fragments;

import static com.zendavel.mallsapp.android.ScreenTestSupport.nextStarted;
import static com.zendavel.mallsapp.android.ScreenTestSupport.open;
import static com.zendavel.mallsapp.android.ScreenTestSupport.shows;
import static com.zendavel.mallsapp.android.ScreenTestSupport.texts;
import static com.zendavel.mallsapp.android.ScreenTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvetro.sdk.CustomMapFragment;
import com.galvetro.sdk.SDK;
import com.galvetro.sdk.SDKConfig;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendavel.mallsapp.android.Constants;
import com.zendavel.mallsapp.android.MainApplication;
import com.zendavel.mallsapp.android.R;
import com.zendavel.mallsapp.android.ScreenTestSupport;
import com.zendavel.mallsapp.android.activities.DetailsActivity;
import com.zendavel.mallsapp.android.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import velledor.lbs.sdk.core.MapEngineTest;

/** The map screen, opened from a shop's location row: the indoor map at the mall (and the route to the shop once the user is located), the outdoor map away from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MapScreenTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }

    /** A GPS fix at lat/lng, with location permission: the last known location, and an update to listeners. */
    private static void locate(double lat, double lng) {
        // The permission is granted before the fix, so code that checks it before reading the
        // location finds it granted.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Through the shadow, the fix becomes the provider's last known location and is also
        // delivered to registered listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Directory → its first shop (Urban Threads, G02) → the shop's location row. */
    private static DetailsActivity openShopMap() throws Exception {
        // Granted here too, because the away-from-mall test calls this without locate and still
        // needs the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_directory);
        // The directory grid must hold the three stub shops before position 0, the first shop, is
        // clicked.
        waitUntil("shops", () -> ((RecyclerView) main.findViewById(R.id.gridView)).getAdapter().getItemCount() == 3);
        ((RecyclerView) main.findViewById(R.id.gridView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // nextStarted gives the intent the directory click started, and it is opened as a real
        // DetailsActivity.
        DetailsActivity shop = open(DetailsActivity.class, nextStarted(main));
        waitUntil("location row", () -> shows(shop, "G/F, G02"));
        // Clicking the location row's wrapper starts the map screen, whose intent is opened the
        // same way.
        shop.findViewById(R.id.wrapper).performClick();
        return open(DetailsActivity.class, nextStarted(shop));
    }

    @Test
    public void atTheMallTheIndoorMapOpensOnTheShopsPoi() throws Exception {
        locate(Constants.GET_MALL_LATITUDE(), Constants.GET_MALL_LONGITUDE());
        DetailsActivity screen = openShopMap();
        waitUntil("the shop's POI", () -> "Urban Threads".equals(((TextView) screen.findViewById(R.id.txtPoiName)).getText().toString()));

        // The panel puts the code before the floor, the reverse of the shop row's "G/F, G02".
        assertEquals("G02, G/F", ((TextView) screen.findViewById(R.id.txtPoiAddress)).getText().toString());
        assertTrue(screen.findViewById(R.id.layoutPoi).isShown());
        // The indoor panel is on screen and the outdoor map view is not.
        assertFalse(screen.findViewById(R.id.map).isShown());
    }

    /** The venue SDK lasts as long as the process, bound to the Application of the test that made it: this one gets its own. */
    private static void newVenueSdk() throws ReflectiveOperationException {
        // Clearing the static instance and config lets initialize build an SDK bound to this
        // test's Application instead of one left from an earlier test. The result is stored in
        // MainApplication.sdk, where TestMainApplication.onTerminate stops its location engine.
        for (String name : new String[] {"instance", "config"}) {
            Field f = SDK.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.sdk = SDK.initialize(app, new SDKConfig.Builder().withBaseHostUrl(app.getString(R.string.base_host_url))
                .withVenueCode(app.getString(R.string.venue_code)).withCredentials(app.getString(R.string.client_u),
                        app.getString(R.string.client_p), app.getString(R.string.basic_u), app.getString(R.string.basic_p)).build());
    }

    @Test
    public void atTheMallTheFirstIndoorFixStartsTheRouteToTheShop() throws Exception {
        newVenueSdk();
        locate(Constants.GET_MALL_LATITUDE(), Constants.GET_MALL_LONGITUDE());
        DetailsActivity screen = openShopMap();
        waitUntil("the shop's POI", () -> screen.findViewById(R.id.layoutPoi).isShown());
        // The Wi-Fi scan below is sent only after the engine reports ready.
        waitUntil("the location engine", () -> MainApplication.sdk.getLocationEngine().isReady());

        // A Wi-Fi scan as stored for the point (5,4) of G/F (positioning floor L1).
        shadowOf((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setScanResults(MapEngineTest.storedScan("L1", 0, 0));
        // The broadcast announces that the scan results just set are available to be read.
        screen.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // The map fragment is found by the tag "com.mapbox.map" in the child fragment manager of
        // the screen's first fragment.
        CustomMapFragment map = (CustomMapFragment) screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("com.mapbox.map");
        waitUntil("the route from the user", map::isNavigationOngoing);
        // The route must lead to the shop that was opened, code G02.
        assertEquals("G02", map.getOngoingNavigationFromCurrentLocationInfo().destination.getCode());
    }

    @Test
    public void awayFromTheMallTheOutdoorMapShowsTheMallsMarkerOnceAFixArrives() throws Exception {
        DetailsActivity screen = openShopMap();
        ViewGroup indoor = screen.findViewById(R.id.location_frag_container), outdoor = screen.findViewById(R.id.map);
        assertEquals(0, indoor.getChildCount() + outdoor.getChildCount());    // no fix yet: no map

        locate(Constants.GET_MALL_LATITUDE() + 0.01, Constants.GET_MALL_LONGITUDE());    // 1.1 km north
        // A single child in the outdoor container means the map was added after the fix.
        waitUntil("the outdoor map", () -> outdoor.getChildCount() == 1);
        // texts gives the outdoor map's text as one string per child: centre, zoom 16, one marker
        // and the user's location on.
        assertEquals(Collections.singletonList("Map\n22.2783, 114.1822  zoom 16\nmarkers: 1\nmy location on"), texts(outdoor));
        // The indoor container stays empty away from the mall.
        assertEquals(0, indoor.getChildCount());
    }
}
