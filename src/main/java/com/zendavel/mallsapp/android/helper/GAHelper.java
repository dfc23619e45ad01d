/*
 * Sends a Google Analytics screen-view hit through the application's default tracker; the
 * application context must be a MainApplication, or the cast throws.
 */
package com.zendavel.mallsapp.android.helper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zendavel.mallsapp.android.MainApplication;

public class GAHelper {

    public static void actionTrackScreen(Context context, String screen) {
        Tracker t = ((MainApplication) context.getApplicationContext()).getDefaultTracker();
        Log.e("GAHelper", "Setting screen name: " + screen);
        // The screen name stays set on the tracker, so the hit built next carries it.
        t.setScreenName(screen);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
