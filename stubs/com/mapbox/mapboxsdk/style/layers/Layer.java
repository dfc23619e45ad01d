/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.layers.Layer: a style layer drawing one source,
 * with its properties and its filter kept in memory.
 */
package com.mapbox.mapboxsdk.style.layers;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.HashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, Object> properties = new HashMap<>();
    private Expression filter;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> v : values) properties.put(v.name, v.value);
    }

    /** The value of a property as last set, a plain value or an Expression. */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    /** Whether this layer draws a feature with these properties (its filter passes). */
    public boolean draws(JsonObject featureProperties, double zoom) {
        return filter == null || Boolean.TRUE.equals(filter.evaluate(featureProperties, zoom));
    }
}
