/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.location.LocationComponentOptions: the puck's options. */
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public final class LocationComponentOptions {
    final String layerBelow;
    final double minZoom, maxZoom;

    private LocationComponentOptions(Builder b) {
        layerBelow = b.layerBelow;
        minZoom = b.minZoom;
        maxZoom = b.maxZoom;
    }

    /**
     * The context is ignored; the SDK reads the puck's default style from it.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private String layerBelow;
        private double minZoom = 2, maxZoom = 18;

        public Builder layerBelow(String layerId) {
            layerBelow = layerId;
            return this;
        }

        /**
         * Ignored here; in the SDK this turns the accuracy circle's animation on or off.
         */
        public Builder accuracyAnimationEnabled(boolean enabled) {
            return this;
        }

        /**
         * Ignored here; in the SDK this turns the faded stale-location look on or off.
         */
        public Builder enableStaleState(boolean enabled) {
            return this;
        }

        public Builder maxZoom(double zoom) {
            maxZoom = zoom;
            return this;
        }

        public Builder minZoom(double zoom) {
            minZoom = zoom;
            return this;
        }

        public LocationComponentOptions build() {
            return new LocationComponentOptions(this);
        }
    }
}
