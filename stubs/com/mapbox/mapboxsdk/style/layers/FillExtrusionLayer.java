/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer (see Layer). */
package com.mapbox.mapboxsdk.style.layers;

public class FillExtrusionLayer extends Layer {
    public FillExtrusionLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public FillExtrusionLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }
}
