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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zendavel.mallsapp.android.Constants;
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

import java.util.Collections;


/** The map screen, opened from a shop's location row: the indoor map at the mall, the outdoor map away from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MapScreenTest {
    @After
    public void tearDown() {
        ScreenTestSupport.reset();
    }

    /** A GPS fix at lat/lng, with location permission: the last known location, and an update to listeners. */
    private static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Directory → its first shop (Urban Threads, G02) → the shop's location row. */
    private static DetailsActivity openShopMap() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_directory);
        waitUntil("shops", () -> ((RecyclerView) main.findViewById(R.id.gridView)).getAdapter().getItemCount() == 3);
        ((RecyclerView) main.findViewById(R.id.gridView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailsActivity shop = open(DetailsActivity.class, nextStarted(main));
        waitUntil("location row", () -> shows(shop, "G/F, G02"));
        shop.findViewById(R.id.wrapper).performClick();
        return open(DetailsActivity.class, nextStarted(shop));
    }

    @Test
    public void atTheMallTheIndoorMapOpensOnTheShopsPoi() throws Exception {
        locate(Constants.GET_MALL_LATITUDE(), Constants.GET_MALL_LONGITUDE());
        DetailsActivity screen = openShopMap();
        waitUntil("the shop's POI", () -> "Urban Threads".equals(((TextView) screen.findViewById(R.id.txtPoiName)).getText().toString()));

        assertEquals("G02, G/F", ((TextView) screen.findViewById(R.id.txtPoiAddress)).getText().toString());
        assertTrue(screen.findViewById(R.id.layoutPoi).isShown());
        assertFalse(screen.findViewById(R.id.map).isShown());
    }

    @Test
    public void awayFromTheMallTheOutdoorMapShowsTheMallsMarkerOnceAFixArrives() throws Exception {
        DetailsActivity screen = openShopMap();
        ViewGroup indoor = screen.findViewById(R.id.location_frag_container), outdoor = screen.findViewById(R.id.map);
        assertEquals(0, indoor.getChildCount() + outdoor.getChildCount());    // no fix yet: no map

        locate(Constants.GET_MALL_LATITUDE() + 0.01, Constants.GET_MALL_LONGITUDE());    // 1.1 km north
        waitUntil("the outdoor map", () -> outdoor.getChildCount() == 1);
        assertEquals(Collections.singletonList("Map\n22.2783, 114.1822  zoom 16\nmarkers: 1\nmy location on"), texts(outdoor));
        assertEquals(0, indoor.getChildCount());
    }
}
