/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.Mapbox: the SDK's singleton; no access token is checked. */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;
    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) instance = new Mapbox(context.getApplicationContext());
        return instance;
    }
}
