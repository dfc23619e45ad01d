/*
 * Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.maps.MapboxMap (its renderer is native, Android-only):
 * the map's state in memory — camera (held inside the target bounds), sources, layers in drawing order, images and
 * listeners. Camera changes apply at once and tell the camera-move listeners; queryRenderedFeatures answers from the
 * GeoJSON of the named layers' sources, through each layer's filter, at the tapped point.
 */
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.turf.TurfJoins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {
    final MapView view;
    private final Map<String, Source> sources = new HashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final LocationComponent locationComponent = new LocationComponent(this);
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).bearing(0).tilt(0).build();
    private LatLngBounds targetBounds;

    MapboxMap(MapView view) {
        this.view = view;
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Unset parts of the position keep their current values; the target stays inside the target bounds. */
    public void setCameraPosition(CameraPosition position) {
        CameraPosition.Builder b = new CameraPosition.Builder()
                .target(position.target != null ? position.target : camera.target)
                .zoom(position.zoom >= 0 ? position.zoom : camera.zoom)
                .bearing(position.bearing >= 0 ? position.bearing : camera.bearing)
                .tilt(position.tilt >= 0 ? position.tilt : camera.tilt);
        camera = b.build();
        if (targetBounds != null) camera = b.target(targetBounds.clamp(camera.target)).build();
        for (OnCameraMoveListener l : cameraMoveListeners) l.onCameraMove();
    }

    public void animateCamera(CameraUpdate update) {
        setCameraPosition(update.position);
    }

    /**
     * The duration is ignored and the camera moves at once, unlike the SDK, which animates over
     * durationMs.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        setCameraPosition(update.position);
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
        if (bounds != null) setCameraPosition(new CameraPosition.Builder().target(bounds.clamp(camera.target)).build());
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    /** A tap on the map view at this pixel. */
    void click(float x, float y) {
        LatLng point = projection.fromScreenLocation(new PointF(x, y));
        for (OnMapClickListener l : mapClickListeners) l.onMapClick(point);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            // The SDK throws CannotAddSourceException for an id already in use, not
            // IllegalStateException.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSourceAs(String id) {
        return sources.get(id);
    }

    public void addLayer(Layer layer) {
        // A second layer with an id already in use is simply appended, where the SDK throws
        // CannotAddLayerException; getLayerAs then finds the lower of the two.
        layers.add(layer);
    }

    public Layer getLayerAs(String id) {
        for (Layer layer : layers) if (layer.getId().equals(id)) return layer;
        return null;
    }

    /** Ids of the layers, bottom first. */
    public List<String> getLayerIds() {
        List<String> ids = new ArrayList<>();
        for (Layer layer : layers) ids.add(layer.getId());
        return ids;
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    /**
     * The features of these layers that are drawn at the pixel, the top layer's first: polygons that hold the
     * point, and points within 16 pixels of it.
     */
    public List<Feature> queryRenderedFeatures(PointF pixel, String... layerIds) {
        LatLng at = projection.fromScreenLocation(pixel);
        Point point = Point.fromLngLat(at.getLongitude(), at.getLatitude());
        List<String> wanted = Arrays.asList(layerIds);
        List<Feature> result = new ArrayList<>();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            Source source = sources.get(layer.getSourceId());
            if (!wanted.contains(layer.getId()) || !(source instanceof GeoJsonSource)) continue;
            FeatureCollection features = ((GeoJsonSource) source).getFeatures();
            if (features == null || features.features() == null) continue;
            for (Feature f : features.features()) {
                JsonObject properties = f.properties() != null ? f.properties() : new JsonObject();
                if (layer.draws(properties, camera.zoom) && hits(f.geometry(), point, pixel)) result.add(f);
            }
        }
        return result;
    }

    private boolean hits(Geometry geometry, Point point, PointF pixel) {
        if (geometry instanceof Polygon) return TurfJoins.inside(point, (Polygon) geometry);
        if (geometry instanceof MultiPolygon) return TurfJoins.inside(point, (MultiPolygon) geometry);
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            PointF at = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
            return Math.hypot(at.x - pixel.x, at.y - pixel.y) <= 16;
        }
        return false;
    }
}
