/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.layers.PropertyFactory: the layer properties the
 * venue SDK sets, each a value or an Expression under its style-spec name.
 */
package com.mapbox.mapboxsdk.style.layers;

/**
 * Each factory here takes any Object without a type check and stores it unchanged under its
 * property name, while the SDK's overloads take typed values or an Expression and turn a color int
 * into an rgba string, so an int color stays an int here.
 */
public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<Object> fillExtrusionColor(Object value) { return new PropertyValue<>("fill-extrusion-color", value); }

    public static PropertyValue<Object> fillExtrusionHeight(Object value) { return new PropertyValue<>("fill-extrusion-height", value); }

    public static PropertyValue<Object> fillExtrusionBase(Object value) { return new PropertyValue<>("fill-extrusion-base", value); }

    public static PropertyValue<Object> fillExtrusionOpacity(Object value) { return new PropertyValue<>("fill-extrusion-opacity", value); }

    public static PropertyValue<Object> lineCap(Object value) { return new PropertyValue<>("line-cap", value); }

    public static PropertyValue<Object> lineJoin(Object value) { return new PropertyValue<>("line-join", value); }

    public static PropertyValue<Object> lineWidth(Object value) { return new PropertyValue<>("line-width", value); }

    public static PropertyValue<Object> lineColor(Object value) { return new PropertyValue<>("line-color", value); }

    public static PropertyValue<Object> lineDasharray(Object value) { return new PropertyValue<>("line-dasharray", value); }

    public static PropertyValue<Object> iconImage(Object value) { return new PropertyValue<>("icon-image", value); }

    public static PropertyValue<Object> iconSize(Object value) { return new PropertyValue<>("icon-size", value); }

    public static PropertyValue<Object> iconAnchor(Object value) { return new PropertyValue<>("icon-anchor", value); }

    public static PropertyValue<Object> iconAllowOverlap(Object value) { return new PropertyValue<>("icon-allow-overlap", value); }

    public static PropertyValue<Object> iconIgnorePlacement(Object value) { return new PropertyValue<>("icon-ignore-placement", value); }

    public static PropertyValue<Object> textField(Object value) { return new PropertyValue<>("text-field", value); }

    public static PropertyValue<Object> textSize(Object value) { return new PropertyValue<>("text-size", value); }

    public static PropertyValue<Object> textColor(Object value) { return new PropertyValue<>("text-color", value); }

    public static PropertyValue<Object> textHaloColor(Object value) { return new PropertyValue<>("text-halo-color", value); }

    public static PropertyValue<Object> textHaloWidth(Object value) { return new PropertyValue<>("text-halo-width", value); }

    public static PropertyValue<Object> textOffset(Object value) { return new PropertyValue<>("text-offset", value); }

    public static PropertyValue<Object> textAnchor(Object value) { return new PropertyValue<>("text-anchor", value); }

    public static PropertyValue<Object> textAllowOverlap(Object value) { return new PropertyValue<>("text-allow-overlap", value); }

    public static PropertyValue<Object> textIgnorePlacement(Object value) { return new PropertyValue<>("text-ignore-placement", value); }
}
