/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.location.CompassEngine: the user's heading. */
package com.mapbox.mapboxsdk.location;

public interface CompassEngine {
    float getLastHeading();
}
