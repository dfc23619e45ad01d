/*
 * Stand-in for the Google Analytics tracker of Google Play services (absent here): keeps the screen name and writes
 * each hit, with the screen name, to the log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(hit);
        all.put("screenName", screenName);
        Log.i("GoogleAnalytics", all.toString());
    }
}
