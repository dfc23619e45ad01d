package velledor.lbs.sdk.core;

import android.content.Context;
import android.util.Log;

import app.cluster.ClusterListener;
import app.cluster.LocationTracker;
import app.map.geo.GeoPoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import velledor.lbs.sdk.data.Location;

/**
 * The positioning engine over the site data that Client.Configure loaded: it runs the
 * LocationTracker (Wi-Fi fingerprints, motion, and the magnetic engine when the site enables
 * fusion) and reports each complete position (x, y, floor) as a Location whose areaId is the
 * floor and whose radius is the mean step size. Made by MapEngineFactory.Create.
 */
public class MapEngine {
    public interface LocationUpdateCallback {
        void onLocationUpdated(Location location);
    }

    private static final String TAG = "MapEngine";

    protected final Context context;
    private final List<LocationUpdateCallback> callbacks = new CopyOnWriteArrayList<LocationUpdateCallback>();
    private LocationTracker tracker;

    public MapEngine(Context context) {
        this.context = context;
    }

    /** Builds the tracker over the loaded site; "requestPeriod" sets the Wi-Fi scan period in ms. */
    public void initialize() {
        Object period = MapEngineFactory.EngineOptions.get("requestPeriod");
        tracker = period instanceof Number
                ? new LocationTracker(context, ((Number) period).intValue())
                : new LocationTracker(context);
        tracker.addListener(new ClusterListener() {
            @Override
            public void onGotResult(Map<String, List<GeoPoint>> scanResults, Map<String, List<GeoPoint>> clusters,
                                    GeoPoint result, double meanStepSize) {
                if (result != null && !result.isIncomplete()) {
                    report(new Location(result.getLatitude(), result.getLongitude(), result.getLabel(), meanStepSize));
                }
            }
        });
    }

    public void start() {
        tracker.start();
    }

    public void stop() {
        tracker.stop();
    }

    public void attachLocationUpdateCallback(LocationUpdateCallback callback) {
        callbacks.add(callback);
    }

    protected void report(Location location) {
        if (Boolean.TRUE.equals(MapEngineFactory.EngineOptions.get("showLog"))) {
            Log.d(TAG, "location " + location.x + "," + location.y + " in " + location.areaId);
        }
        for (LocationUpdateCallback callback : callbacks) {
            callback.onLocationUpdated(location);
        }
    }
}
