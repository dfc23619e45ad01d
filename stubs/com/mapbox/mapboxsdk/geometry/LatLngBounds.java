/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.geometry.LatLngBounds: a latitude/longitude box. */
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    public final double latitudeNorth, latitudeSouth, longitudeEast, longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        latitudeNorth = north;
        longitudeEast = east;
        latitudeSouth = south;
        longitudeWest = west;
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    /** The point moved to the nearest point of the box. */
    public LatLng clamp(LatLng point) {
        return new LatLng(Math.max(latitudeSouth, Math.min(latitudeNorth, point.getLatitude())),
                Math.max(longitudeWest, Math.min(longitudeEast, point.getLongitude())));
    }

    public static final class Builder {
        private double north = -90, south = 90, east = -180, west = 180;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            return this;
        }

        public LatLngBounds build() {
            // With no points the box is inverted, which this check catches; a single point is
            // accepted here, unlike the SDK's builder, which throws InvalidLatLngBoundsException
            // for fewer than two points.
            if (north < south) throw new IllegalStateException("Cannot create a LatLngBounds from no points");
            return new LatLngBounds(north, east, south, west);
        }
    }
}
