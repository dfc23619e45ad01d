/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.layers.SymbolLayer (see Layer). */
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {
    public SymbolLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }
}
