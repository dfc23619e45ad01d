/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.layers.LineLayer (see Layer). */
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
    public LineLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }
}
