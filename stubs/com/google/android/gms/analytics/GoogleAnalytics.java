/*
 * Stand-in for Google Analytics of Google Play services (absent here): hands out trackers that log their hits locally.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() { }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The configuration resource (an xml of tracker settings) is not read here. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
