/*
 * Receives each position LocationTracker computes, with the result maps and step length used.
 */
package app.cluster;

import app.map.geo.GeoPoint;

import java.util.List;
import java.util.Map;

public interface ClusterListener {
    public void onGotResult(Map<String, List<GeoPoint>> scanResults, Map<String, List<GeoPoint>> clusters, GeoPoint result, double meanStepSize);
}
