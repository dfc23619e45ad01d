/*
 * Stand-in for Google Play services Maps (absent here): a marker on the map, with its title.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
