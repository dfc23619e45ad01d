/*
 * Fuses wifi fixes and magnetic scan results into one position per tick and reports it to every
 * registered ClusterListener. The two handler classes store the newest results from WifiScanner
 * and MagneticEngine under separate locks. process, run by the TimedWorker base, copies those
 * references under the locks and then computes outside them. Without magnetic data, the largest
 * wifi list is averaged, smoothed and snapped to the map. With it, both sources are cross-filtered
 * and clustered, label changes are gated by constraint polygons, and a motion-driven boost
 * extrapolates along the last direction; start, stop and destroy drive all components together.
 */
package app.cluster;

import android.content.Context;

import app.TimedWorker;
import app.magnetic.locate.MagneticEngine;
import app.magnetic.locate.ResultListener;
import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import app.map.geo.GeometryUtils;
import app.map.geo.PositionTracker;
import app.map.geo.SiteConfig;
import app.motion.MotionDetector;
import app.wifi.LocationCallback2;
import app.wifi.WifiLocator;
import app.wifi.WifiScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// combines wifi localizer with magnetic localizer
public class LocationTracker extends TimedWorker {

    // external listeners
    private List<ClusterListener> listeners = new ArrayList<ClusterListener>();

    // observables
    private WifiScanner wifiScanner;
    /**
     * Replaced whole by FixResultHandler with a single-entry map; readers copy the reference under
     * wifiLock and work on that snapshot.
     */
    private Map<String, List<GeoPoint>> wifiResults = null;
    private final Object wifiLock = new Object();

    private MagneticEngine magneticEngine;
    /**
     * Latest map delivered by MagneticEngine, keyed by site name; null until the first non-null
     * result arrives.
     */
    private Map<String, List<GeoPoint>> magneticResults = null;
    private final Object magneticLock = new Object();

    // sensors
    private MotionDetector motionSensor;

    // prediction and filtering
    private PositionTracker smoother;
    /**
     * Boost grows by boostStep*scale per moving tick and is capped at maxBoostFactor*scale; dirX
     * and dirY hold the unit direction of the last large jump, along which boost pushes the
     * reported position.
     */
    private double maxBoostFactor = 2.0d;
    private double boostStep = 0.3d;
    private double boost = 0.0d;
    private double dirX = 0.0d;
    private double dirY = 0.0d;
    /**
     * Last smoothed position and its label; an empty lastKey means no label has been accepted yet,
     * which lets the next label through without the constraint check.
     */
    private GeoPoint lastPosition;
    private String lastKey = "";
    private double lastAccuracy = 0.0f;
    private double lastDistance = 0.0f;

    /**
     * Read once per instance. magneticEngine exists only when this is true, so every use of it
     * checks the flag.
     */
    private boolean useMagnetic = SiteConfig.SiteData.Thresholds.useMagnetic;

    /**
     * Guards start and stop so repeated calls do nothing.
     */
    boolean running = false;

    public LocationTracker(Context ctx) {
        super(500);
        lastPosition = new GeoPoint();
        smoother = new PositionTracker();
        wifiScanner = new WifiScanner(ctx);
        wifiScanner.addListener(new FixResultHandler());
        motionSensor = new MotionDetector(ctx);
        if(useMagnetic) {
            magneticEngine = new MagneticEngine(ctx);
            magneticEngine.addListener(new ScanResultHandler());
        }
    }

    /**
     * Same as the other constructor except that resultId is passed on to WifiScanner.
     */
    public LocationTracker(Context ctx, int resultId) {
        super(500);
        lastPosition = new GeoPoint();
        smoother = new PositionTracker();
        wifiScanner = new WifiScanner(ctx, resultId);
        wifiScanner.addListener(new FixResultHandler());
        motionSensor = new MotionDetector(ctx);
        if(useMagnetic) {
            magneticEngine = new MagneticEngine(ctx);
            magneticEngine.addListener(new ScanResultHandler());
        }
    }

    @Override
    public void start() {
        if(running) {
            return;
        }

        running = true;
        super.start();
        wifiScanner.start();
        motionSensor.start();
        if(useMagnetic) {
            magneticEngine.start();
        }
    }

    @Override
    public void stop() {
        if(!running) {
            return;
        }
        else {
            running = false;
            super.stop();
            wifiScanner.stop();
            motionSensor.stop();
            if (useMagnetic) {
                magneticEngine.stop();
            }
        }
    }

    @Override
    public void destroy() {
        // Stopping first halts every component before it is destroyed; the magnetic engine is shut
        // down only if it was created.
        stop();
        super.destroy();
        wifiScanner.destroy();
        motionSensor.destroy();
        if(useMagnetic) {
            magneticEngine.shutdown();
        }
    }

    public void addListener(ClusterListener cl) {
        listeners.add(cl);
    }

    @Override protected void process() {
        if(useMagnetic) {
            updateWithFiltering();
        }
        else {
            updateWithoutFiltering();
        }
    }

    private void updateWithoutFiltering() {

        double meanStepMeters = SiteConfig.SiteData.Thresholds.stepSize;

        // backup cluster
        Map<String, List<GeoPoint>> wifiBackup;
        // Only the reference is copied under the lock, so a fix arriving during this tick replaces
        // wifiResults without affecting this snapshot.
        synchronized (wifiLock) {
            wifiBackup = wifiResults;
        }
        // wifi result
        if(wifiBackup == null || wifiBackup.isEmpty()) {
            // Without wifi data, listeners still get a call carrying an empty GeoPoint and step
            // length 0.
            for (ClusterListener cl : listeners) {
                cl.onGotResult(null, null, new GeoPoint(), 0.0f);
            }
            return;
        }

        // pick from cluster
        int count = 0;
        String selected = null;
        // Strict > keeps the first key in iteration order on ties and never picks an empty list,
        // so selected stays null when every list is empty.
        for(Map.Entry<String, List<GeoPoint>> pair: wifiBackup.entrySet()) {
            if(pair.getValue().size() > count) {
                selected = pair.getKey();
                count = pair.getValue().size();
            }
        }

        // send invalid result
        if(selected == null) {
            for (ClusterListener cl : listeners) {
                cl.onGotResult(null, wifiBackup, new GeoPoint(), 0.0d);
            }

        }
        // send valid result
        else {
            double latSum = 0.0d;
            double lngSum = 0.0d;
            // Plain mean of coordinates: points (1, 2) and (3, 4) give (2, 3); count equals the
            // selected list's size.
            for(GeoPoint p: wifiBackup.get(selected)) {
                latSum += p.getLatitude();
                lngSum += p.getLongitude();
            }
            GeoPoint nextPosition = new GeoPoint(latSum / count, lngSum / count, selected);

            // A change of site label restarts the smoother so it does not blend positions from
            // different sites.
            if(!lastKey.equals("")) {
                if(!selected.equals(lastKey)) {
                    smoother.reset();
                }
            }

            float scale = SiteConfig.SiteData.siteThresholds.get(selected);
            // apply filter
            smoother.setPosition(nextPosition);
            GeoPoint temp = smoother.predictPosition(scale);
            nextPosition =  FloorMap.snapToMap(temp);

            // The label comes from the snapped point, so the next tick compares against the label
            // actually reported.
            lastKey = nextPosition.getLabel();
            lastPosition = nextPosition;

            for (ClusterListener cl : listeners) {
                cl.onGotResult(null, wifiBackup, nextPosition, meanStepMeters);
            }
        }
    }


    /**
     * Runs only when useMagnetic is set, and returns without notifying listeners until both
     * magnetic and wifi results exist.
     */
    private void updateWithFiltering() {
        double meanStepMeters = SiteConfig.SiteData.Thresholds.stepSize;
        GeoPoint nextPosition = new GeoPoint();

        // backup cluster
        Map<String, List<GeoPoint>> magneticBackup;
        synchronized (magneticLock) {
            magneticBackup = magneticResults;
        }
        // magnetic result
        if(magneticBackup == null) {
            return;
        }

        // wifi result
        Map<String, List<GeoPoint>> wifiBackup;
        // here, we take mutex from wifi localizer
        synchronized (wifiLock) {
            wifiBackup = wifiResults;
        }
        // wifi result
        if(wifiBackup == null) {
            return;
        }

        // get position ------------------------------------------------------------------
        // most confident result of both ----------------------------------------
        nextPosition = pickPosition(wifiBackup, magneticBackup);

        // pickPosition gets the wifi results as cluster points and the magnetic results as scan
        // points; an incomplete result means no single site and cluster could be chosen, and
        // nothing is reported.
        if(nextPosition.isIncomplete()) {
            // nothing to report for an invalid position
        // pick valid position
        } else {
            // boundary starts true when no label was accepted before, the new point has no label,
            // or the label is unchanged; only a real label change needs the check below.
            boolean boundary = (lastKey.equals("") || nextPosition.hasNoLabel() || nextPosition.getLabel().equals(lastKey));

            // check validity before jumping to other graph
            if (!boundary && !lastPosition.hasNoCoordinates()) {
                // A label change is accepted only while the last position lies inside one of the
                // previous label's constraint polygons; otherwise the tick is dropped and the old
                // label stays.
                for (List<GeoPoint> polygon : SiteConfig.SiteData.constraintPaths.get(lastKey)) {
                    if (GeometryUtils.isInsidePolygon(polygon, lastPosition)) {
                        boundary = true;
                        break;
                    }
                }
            }

            // Once a change is accepted, the smoother is reset so it starts fresh on the new
            // label.
            if(!boundary)
                return;
            else if(!(lastKey.equals("") || nextPosition.hasNoLabel() || nextPosition.getLabel().equals(lastKey)))
                smoother.reset();

            if(nextPosition.isIncomplete()) {
                return;
            }

            // apply filtering --------------------------------------------------------------------------------------
            String boxKey = nextPosition.getLabel();
            float scale = SiteConfig.SiteData.siteThresholds.get(boxKey);
            // apply filter
            smoother.setPosition(nextPosition);
            // temp becomes lastPosition while the boosted nextPosition is only reported, so boost
            // never accumulates into the base position.
            GeoPoint temp = smoother.predictPosition(scale);
            if(!lastPosition.isIncomplete() && lastKey.equals(temp.getLabel())) {
                // A small move, under 5.0 on both coordinates, on the same label keeps the old
                // direction and applies boost; a larger move resets boost and takes a new
                // direction.
                if (Math.abs(temp.getLatitude() - lastPosition.getLatitude()) < 5.0 &&
                        Math.abs(temp.getLongitude() - lastPosition.getLongitude()) < 5.0) {

                    // boosted
                    if (MotionDetector.moving.get()) {
                        // With scale 1.0, boost rises 0.3, 0.6, and so on, and stops at 2.0 on the
                        // seventh moving tick.
                        boost = Math.min(boost + boostStep * scale, maxBoostFactor * scale);
                        double ltx = (temp.getLatitude() + boost * dirX);
                        double lty = (temp.getLongitude() + boost * dirY);
                        nextPosition = new GeoPoint(ltx, lty, temp.getLabel());
                    }
                    // normal mode
                    else {
                        // When not moving, the current boost is kept and still applied rather than
                        // decayed.
                        double ltx = (temp.getLatitude() + boost * dirX);
                        double lty = (temp.getLongitude() + boost * dirY);
                        nextPosition = new GeoPoint(ltx, lty, temp.getLabel());
                    }
                } else {

                    // reset boost and take the new movement direction
                    boost = 0.0d;

                    // Unit vector from the last position to the new one: last (0, 0) and temp (6,
                    // 8) give length 10 and direction (0.6, 0.8).
                    double dirLen = Math.sqrt((temp.getLatitude() - lastPosition.getLatitude())
                     * (temp.getLatitude() - lastPosition.getLatitude())
                      + (temp.getLongitude() - lastPosition.getLongitude())
                       * (temp.getLongitude() - lastPosition.getLongitude()));

                    dirX = (temp.getLatitude() - lastPosition.getLatitude()) / dirLen;
                    dirY = (temp.getLongitude() - lastPosition.getLongitude()) / dirLen;
                    nextPosition = temp;
                }
            }
            else {
                // reset boost and take the new movement direction
                boost = 0.0d;

                // The same direction reset applies when the last position is incomplete or lies on
                // another label.
                double dirLen = Math.sqrt((temp.getLatitude() - lastPosition.getLatitude())
                        * (temp.getLatitude() - lastPosition.getLatitude())
                        + (temp.getLongitude() - lastPosition.getLongitude())
                        * (temp.getLongitude() - lastPosition.getLongitude()));

                dirX = (temp.getLatitude() - lastPosition.getLatitude()) / dirLen;
                dirY = (temp.getLongitude() - lastPosition.getLongitude()) / dirLen;
                nextPosition = temp;
            }

            // update values
            lastKey = temp.getLabel();
            lastPosition = temp;

            for (ClusterListener cl : listeners) {
                // Magnetic results fill the scanResults slot and wifi results the clusters slot.
                cl.onGotResult(magneticBackup, wifiBackup, nextPosition, meanStepMeters);
            }
        }
    }

    /**
     * Tries the cross-filtered clustering first; if that fails, it clusters the wifi points alone,
     * limited to the site label the failed attempt returned when that label is not empty.
     */
    private GeoPoint pickPosition(Map<String, List<GeoPoint>> clusterPoints, Map<String, List<GeoPoint>> scanPoints) {
        GeoPoint result = clusterPosition(clusterPoints, scanPoints);
        if(!result.isIncomplete()) {
            return result;
        }
        else {
            return estimatePosition(clusterPoints, result.getLabel());
        }
    }

    /**
     * For each site, keeps only scan points near some cluster point, then density-clusters them
     * and drops clusters with too few members.
     */
    private GeoPoint clusterPosition(Map<String, List<GeoPoint>> clusterPoints, Map<String, List<GeoPoint>> scanPoints) {


        Map<String, List<List<GeoPoint>>> layers = new HashMap<String, List<List<GeoPoint>>>();

        // find best layers

        for(String key: SiteConfig.SiteData.siteNames) {

            List<GeoPoint> layerPoints = clusterPoints.get(key);
            List<GeoPoint> layerScanResults = scanPoints.get(key);
            if(layerPoints == null || layerScanResults == null || layerPoints.isEmpty() || layerScanResults.isEmpty()) {
                continue;
            }

            double scale = SiteConfig.SiteData.siteThresholds.get(key);

            // keep scan results close to cluster points
            double distance = Math.sqrt(2.0d) * SiteConfig.SiteData.FingerprintFiles.fingerprintScale * scale;
            // The limit sqrt(2)*fingerprintScale*scale is the diagonal of a square whose side is
            // fingerprintScale*scale; a side of 1.0 gives about 1.414.
            List<GeoPoint> filtered = filterNearby(layerPoints, layerScanResults, distance);

            // remove low-density clusters
            distance = SiteConfig.SiteData.HeatmapFiles.heatmapScale * scale;
            double mll = SiteConfig.SiteData.Thresholds.offset;
            int minItems = (int)(mll * SiteConfig.SiteData.HeatmapFiles.neighborCount);
            // The neighbour radius is twice heatmapScale*scale and core points need 4 neighbours;
            // a kept cluster needs more than minItems members.
            List<List<GeoPoint>> clustered = clusterPoints(filtered, distance * 2.0d + 0.000001d, 4, minItems);

            if(!clustered.isEmpty()) {
                layers.put(key, clustered);
            }
        }

        // When no site produced a cluster, the magnetic engine is asked to reset and an empty
        // point is returned.
        if(layers.isEmpty()) {
            if (useMagnetic) {
                magneticEngine.requestReset();
            }
            return new GeoPoint();
        }

        // check result validity
        if(layers.size() > 1)
            return new GeoPoint();

        // compute result

        Map.Entry<String, List<List<GeoPoint>>> pair = layers.entrySet().iterator().next();
        // Only one site remains here, since more than one is ambiguous and returns an empty point.
        // Several clusters on that site give a label-only point, which pickPosition passes on to
        // estimatePosition.
        if(pair.getValue().size() == 1) {
            GeoPoint result = centroid(pair.getValue().get(0));
            result.setLabel(pair.getKey());
            return result;
        }
        else {
            return new GeoPoint(pair.getKey());
        }
    }

    // returns a full position only if exactly one cluster is found
    private GeoPoint estimatePosition(Map<String, List<GeoPoint>> clusterPoints, String graphKey) {

        // get list of keys to be used
        List<String> layerEntries;
        // An empty key searches every site name; otherwise only the given site is searched.
        if(graphKey.equals("")) {
            layerEntries = SiteConfig.SiteData.siteNames;
        }
        else {
            layerEntries = new ArrayList<String>();
            layerEntries.add(graphKey);
        }
        Map<String, List<List<GeoPoint>>> layers = new HashMap<String, List<List<GeoPoint>>>();

        // find best layers
        for(String key: layerEntries) {

            List<GeoPoint> layerPoints = clusterPoints.get(key);
            if(layerPoints == null || layerPoints.isEmpty()) {
                continue;
            }
            double scale = SiteConfig.SiteData.siteThresholds.get(key);

            // apply really strict filtering
            double distanceLimit = SiteConfig.SiteData.FingerprintFiles.fingerprintScale * scale * 2.0d;
            // The radius is twice fingerprintScale*scale, and clusters need more than
            // bias*pointCount members, truncated to int.
            double mll = SiteConfig.SiteData.FingerprintFiles.bias;
            int itemLimit = (int)(mll * SiteConfig.SiteData.FingerprintFiles.pointCount);
            List<List<GeoPoint>> clustered = clusterPoints(layerPoints, distanceLimit + 0.000001d, 4, itemLimit);

            if(!clustered.isEmpty()) {
                layers.put(key, clustered);
            }
        }

        // check result validity
        if(layers.size() == 1) {

            // compute result

            Map.Entry<String, List<List<GeoPoint>>> pair = layers.entrySet().iterator().next();
            // With one site, the key becomes that site's, so a multi-cluster result still returns
            // its label.
            graphKey = pair.getKey();
            if(pair.getValue().size() == 1) {
                GeoPoint result = centroid(pair.getValue().get(0));
                result.setLabel(graphKey);
                return result;
            }
        }
        if(graphKey == null) {
            return new GeoPoint();
        }
        return new GeoPoint(graphKey);
    }


    /**
     * Returns the filter points lying within rating plus 0.000001 of at least one point of
     * pointList, in filter order; an empty pointList yields an empty list.
     */
    private List<GeoPoint> filterNearby(List<GeoPoint> pointList, List<GeoPoint> filter, double rating) {
        List<GeoPoint> results = new ArrayList<GeoPoint>();
        for(GeoPoint a: filter) {
            boolean found = false;
            for(GeoPoint b: pointList) {
                if(a.distanceTo(b) <= 0.000001d + rating) {
                    found = true;
                    break;
                }
            }
            if(found) {
                results.add(a);
            }
        }
        return results;
    }

    /**
     * Converts DensityClusterer index sets back into point lists, keeping only clusters strictly
     * larger than minCount.
     */
    private List<List<GeoPoint>> clusterPoints(List<GeoPoint> pointList, double rating, int neighborCount, int minCount) {
        List<Set<Integer>> clusters = DensityClusterer.cluster(pointList, rating, neighborCount);
        List<List<GeoPoint>> results = new ArrayList<List<GeoPoint>>();
        for(Set<Integer> cluster: clusters) {
            if(cluster.size() > minCount) {
                List<GeoPoint> temp = new ArrayList<GeoPoint>();
                for(int idx: cluster) {
                    temp.add(pointList.get(idx));
                }
                results.add(temp);
            }
        }
        return results;
    }


    /**
     * Sums with plus and scales by 1/size; the list is never empty here, because each cluster
     * contains the core point its search started from.
     */
    private GeoPoint centroid(List<GeoPoint> pointList) {
        GeoPoint result = new GeoPoint(0.0d, 0.0d);
        for(GeoPoint p: pointList) {
            result = result.plus(p);
        }
        double c = 1.0d / pointList.size();
        return result.scale(c);
    }

    /**
     * Builds each named wifi fix into a new single-entry map inside wifiLock, so readers never see
     * a half-built map.
     */
    private class FixResultHandler implements LocationCallback2 {
        @Override
        public void onLocated(WifiLocator.LocationResult result) {

            // A fix without a name is dropped, so the previous wifi results stay in use.
            if(result.name == null) {
                return;
            }
            synchronized (wifiLock) {
                wifiResults = new HashMap<String, List<GeoPoint>>();
                wifiResults.put(result.name, result.scans);
                lastAccuracy = result.scoreDensity;
            }
        }
    }

    /**
     * Null results are ignored, so the last magnetic map stays in use.
     */
    private class ScanResultHandler implements ResultListener {
        @Override
        public void onResult(Map<String, List<GeoPoint>> results) {
            if(results == null) {
                return;
            }
            synchronized (magneticLock) {
                magneticResults = results;
            }
        }
    }
}
