/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.location.LocationComponent: the user's puck on the map.
 * It keeps the last forced location; in TRACKING camera mode the camera follows it (zoom held within the options'
 * range), and the heading of the compass engine is the location's bearing.
 */
package com.mapbox.mapboxsdk.location;

import android.content.Context;
import android.location.Location;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationComponent {
    private final MapboxMap map;
    /**
     * Only onCameraTrackingChanged is ever called on these listeners; the SDK also calls
     * onCameraTrackingDismissed when a gesture breaks tracking.
     */
    private final List<OnCameraTrackingChangedListener> trackingListeners = new CopyOnWriteArrayList<>();
    private LocationComponentOptions options;
    private boolean activated, enabled;
    private int cameraMode = CameraMode.NONE, renderMode = RenderMode.NORMAL;
    private Location lastLocation;
    private final CompassEngine compassEngine = () -> lastLocation != null && lastLocation.hasBearing()
            ? lastLocation.getBearing() : Float.NaN;

    public LocationComponent(MapboxMap map) {
        this.map = map;
    }

    /**
     * The real SDK takes its own location engine here; the venue SDK passes none and forces locations instead.
     */
    public void activateLocationComponent(Context context, Object locationEngine, LocationComponentOptions options) {
        // The context is ignored as well as the engine.
        this.options = options;
        activated = true;
    }

    private void checkActivated() {
        if (!activated) throw new IllegalStateException("The LocationComponent has to be activated first");
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setRenderMode(int mode) {
        checkActivated();
        renderMode = mode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setCameraMode(int mode) {
        checkActivated();
        int old = cameraMode;
        cameraMode = mode;
        if (old != mode) {
            for (OnCameraTrackingChangedListener l : trackingListeners) l.onCameraTrackingChanged(mode);
        }
        follow();
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void forceLocationUpdate(Location location) {
        checkActivated();
        lastLocation = location;
        follow();
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    public CompassEngine getCompassEngine() {
        return compassEngine;
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public void removeOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.remove(listener);
    }

    private void follow() {
        if (cameraMode != CameraMode.TRACKING || lastLocation == null) return;
        double zoom = Math.max(options.minZoom, Math.min(options.maxZoom, map.getCameraPosition().zoom));
        // The camera jumps to the location at once, where the SDK animates it while tracking.
        map.setCameraPosition(new CameraPosition.Builder()
                .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())).zoom(zoom).build());
    }
}
