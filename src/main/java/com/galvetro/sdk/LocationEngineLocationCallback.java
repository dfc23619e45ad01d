package com.galvetro.sdk;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.turf.TurfJoins;
import com.mapbox.turf.TurfMisc;

import java.util.List;

/**
 * Keeps the platform's last fix and how far it lies from the venue: searchRadius is 0 inside a
 * section's outline, else the distance in metres to the nearest outline. WifiScanReceiver reads it
 * to tell whether the user is near enough for the Wi-Fi engine to matter.
 */
class LocationEngineLocationCallback extends LocationCallback {
    final LocationEngine engine;

    LocationEngineLocationCallback(LocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result == null ? null : result.getLastLocation();
        if (location == null)
            return;

        engine.platformLocation = location;
        List<Polygon> polygons = engine.venuePolygons;
        if (polygons == null)
            return;

        Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        double radius = 1E09;
        for (Polygon polygon : polygons) {
            if (TurfJoins.inside(point, polygon)) {
                radius = 0;
                break;
            }
            double distance = TurfMisc.nearestPointOnLine(point, polygon.coordinates().get(0), "meters")
                    .getNumberProperty("dist").doubleValue();
            radius = Math.min(radius, distance);
        }
        engine.searchRadius = radius;
    }
}
