/*
 * Stand-in for Google Play services Maps (absent here): the map's state kept in memory (camera, markers, the
 * my-location layer) and shown as text on the map fragment's placeholder view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {
    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        show();
        return marker;
    }

    /**
     * The camera jumps to the new target and zoom at once here, while the Maps SDK animates the
     * move.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        show();
    }

    private void show() {
        StringBuilder sb = new StringBuilder("Map");
        if (cameraTarget != null) {
            sb.append(String.format(Locale.US, "\n%.4f, %.4f  zoom %.0f", cameraTarget.latitude, cameraTarget.longitude, cameraZoom));
        }
        sb.append("\nmarkers: ").append(markers.size());
        if (myLocationEnabled) sb.append("\nmy location on");
        view.setText(sb);
    }
}
