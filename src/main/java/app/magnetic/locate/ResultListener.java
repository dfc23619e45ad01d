/*
 * Receives each estimate's candidate heatmap points, grouped by site name.
 */
package app.magnetic.locate;

import app.map.geo.GeoPoint;

import java.util.List;
import java.util.Map;

public interface ResultListener {
    void onResult(Map<String, List<GeoPoint>> points);
}
