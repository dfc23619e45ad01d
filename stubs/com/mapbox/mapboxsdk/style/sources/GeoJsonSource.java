/* Stand-in for the Mapbox Maps SDK 6.x com.mapbox.mapboxsdk.style.sources.GeoJsonSource: features kept in memory. */
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;

import java.util.Collections;

public class GeoJsonSource extends Source {
    private volatile FeatureCollection features = FeatureCollection.fromFeatures(Collections.emptyList());

    /** An empty or unreadable text gives an empty source, as the native map shows nothing for it. */
    public GeoJsonSource(String id, String geoJson) {
        super(id);
        try {
            if (geoJson != null && !geoJson.isEmpty()) features = FeatureCollection.fromJson(geoJson);
        } catch (RuntimeException e) {
            features = FeatureCollection.fromFeatures(Collections.emptyList());
        }
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public void setGeoJson(FeatureCollection features) {
        this.features = features;
    }

    public void setGeoJson(Geometry geometry) {
        setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(geometry)));
    }

    public FeatureCollection getFeatures() {
        return features;
    }
}
