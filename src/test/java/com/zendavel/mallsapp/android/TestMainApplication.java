package com.zendavel.mallsapp.android;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app's Application for tests (robolectric.properties). The stub servers are started first, as on a device the
 * backends are up before the app starts (MainApplication syncs the venue data at once). Robolectric makes a new
 * Application for every test in one process, while Picasso's singleton may be set only once per process, so it is
 * cleared before MainApplication sets it.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
