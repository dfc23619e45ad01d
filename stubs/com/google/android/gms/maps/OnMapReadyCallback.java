/*
 * Stand-in for Google Play services Maps (absent here: its client only renders through Play services): the
 * callback SupportMapFragment calls once its map is ready.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
