/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.geometry.LatLng (the Maps SDK is native, Android-only). */
package com.mapbox.mapboxsdk.geometry;

/**
 * Unlike the SDK's LatLng, this stub keeps no altitude and does not reject a latitude outside
 * -90..90.
 */
public class LatLng {
    private double latitude;
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
