package com.zendavel.mallsapp.android;

import com.squareup.picasso.Picasso;

import com.galvetro.sdk.LocationEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's Application for tests (robolectric.properties). The stub servers are started first, as on a device the
 * backends are up before the app starts (MainApplication syncs the venue data at once). Robolectric makes a new
 * Application for every test in one process, while Picasso's singleton may be set only once per process, so it is
 * cleared before MainApplication sets it. The venue SDK's instance is static too: its location engine is stopped when
 * a test ends, else its Wi-Fi scan thread posts scans into the next test's start.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        try {
            stubserver.StubServers.startAll();
        } catch (java.io.IOException e) {
            // a port in use: the tests that need the servers report it when they start them
        }
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            // ButterKnife's click debounce is static and re-enabled by a post that a test's end may drop: clicks on.
            Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // As on a device, a Wi-Fi scan lists what is in range (nothing, until a test sets networks), never null.
        org.robolectric.Shadows.shadowOf((android.net.wifi.WifiManager) getSystemService(WIFI_SERVICE)).setScanResults(new java.util.ArrayList<>());
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        try {
            Method stop = LocationEngine.class.getDeclaredMethod("stopIfRunning");
            stop.setAccessible(true);
            if (sdk != null) stop.invoke(sdk.getLocationEngine());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
