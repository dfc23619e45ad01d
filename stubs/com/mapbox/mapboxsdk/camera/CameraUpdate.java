/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.camera.CameraUpdate: a camera change to apply. */
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {
    public final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
