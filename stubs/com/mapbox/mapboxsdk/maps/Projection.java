/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.maps.Projection: screen pixels of the MapView to and
 * from lat/lng, Web Mercator at the camera's target and zoom (512-pixel world at zoom 0), north up (the stand-in
 * draws no tilt or bearing).
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera);
        return new PointF((float) (map.view.width() / 2.0 + (x(point.getLongitude()) - x(camera.target.getLongitude())) * scale),
                (float) (map.view.height() / 2.0 + (y(point.getLatitude()) - y(camera.target.getLatitude())) * scale));
    }

    public LatLng fromScreenLocation(PointF pixel) {
        CameraPosition camera = map.getCameraPosition();
        double scale = scale(camera);
        double x = x(camera.target.getLongitude()) + (pixel.x - map.view.width() / 2.0) / scale;
        double y = y(camera.target.getLatitude()) + (pixel.y - map.view.height() / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private static double scale(CameraPosition camera) {
        return 512 * Math.pow(2, camera.zoom);
    }

    /** Mercator x and y of the world as 0..1. */
    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
