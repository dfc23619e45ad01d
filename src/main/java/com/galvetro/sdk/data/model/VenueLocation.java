package com.galvetro.sdk.data.model;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

/** A position in the venue: degrees, the level number and the zone code of that level. */
public class VenueLocation {
    public double latitude;
    public double longitude;
    public int level;
    public String zone;

    public VenueLocation(double latitude, double longitude, int level, String zone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.level = level;
        this.zone = zone;
    }

    public VenueLocation(VenueLocation other) {
        this(other.latitude, other.longitude, other.level, other.zone);
    }

    public Point getTurfPoint() {
        return Point.fromLngLat(longitude, latitude);
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
