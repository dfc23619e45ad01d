/*
 * Estimates where a magnetic reading was taken by scoring each point of a heatmap that is loaded
 * once, at construction. Each reading, treated as a 3-D vector, gives every heatmap point a prior
 * that falls with Euclidean distance. A point's new score is that prior times the largest weight
 * among its listed neighbors, and the scores then become the weights for the next reading.
 * Repeated propagate calls therefore favour points reached along neighbor chains that kept
 * matching. topCandidates reads the current scores, and resetWeights restarts the chain from
 * uniform weights.
 */
package app.magnetic.locate;

import app.map.geo.FileListReader;
import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.SiteData;
import app.model.Position3D;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class LocationEstimator {
    /**
     * Index n here is point n in neighbors, priors, scores and weights.
     */
    private List<Position3D> points;
    private List<ArrayList<Integer>> neighbors = new ArrayList<>();
    private FloatVector scores = null;
    /**
     * Carried from one propagate call to the next; starting at 1 means the first reading is scored
     * by its prior alone.
     */
    private FloatVector weights = null;
    private FloatVector priors = null;

    public LocationEstimator() {
        loadPoints();
        loadNeighbors();
        priors = new FloatVector(points.size());
        scores = new FloatVector(points.size());
        weights = new FloatVector(points.size());

        for (int i = 0; i < points.size(); ++i) {
            weights.set(i, 1);
            scores.set(i, 1);
        }
    }

    public void propagate(Position3D point) {
        // recalculate prior
        for (int i = 0; i < points.size(); ++i) {
            // Example: a heatmap point at distance 3 from the reading gets prior 1/(3+1) = 0.25;
            // one at the same spot gets 1.
            float p = inverse(distance(point, points.get(i)));
            priors.set(i, p);
        }


        float largest = Float.MIN_VALUE;
        // propagate
        for (int i = 0; i < points.size(); ++i) {
            // Float.MIN_VALUE is the smallest positive float, so a point with no usable neighbor
            // gets a near-zero positive score, not zero.
            float largestNeighbor = Float.MIN_VALUE;
            for (int j : neighbors.get(i)) {
                // A heatmap that stopped loading at a bad line has no point j.
                if (j < points.size()) largestNeighbor = Math.max(weights.get(j), largestNeighbor);
            }
            // Example: neighbor weights 0.2 and 0.6 with prior 0.25 give score 0.6 × 0.25 = 0.15.
            float s = largestNeighbor * priors.get(i);
            scores.set(i, s);
            largest = Math.max(largest, s);
        }

        // normalize probability if too large or too small
        boolean isScoreTooSmall = largest < 1e-20f;
        boolean isScoreTooLarge = largest > 1e+20f;
        // Repeated products of values below 1 shrink toward underflow, so when the best score is
        // under 1e-20 every score is multiplied by 1e20. All scores scale by the same factor, so
        // their order and the chosen candidates stay the same.
        if (isScoreTooSmall) {
            for (int i = 0; i < points.size(); i++)
                scores.set(i, scores.get(i) / 1e-20f);
        } else if (isScoreTooLarge) {
            for (int i = 0; i < points.size(); i++)
                scores.set(i, scores.get(i) / 1e+20f);
        }

        for (int i = 0; i < points.size(); ++i) {
            // Scores also stay set, so topCandidates reads this reading's result.
            weights.set(i, scores.get(i));
        }
    }

    public Map<String, List<GeoPoint>> topCandidates() {
        // Min-heap on score: the lowest-scoring index is at the head, so polling drops the
        // weakest.
        PriorityQueue<Integer> pq = new PriorityQueue<>(
                SiteData.HeatmapFiles.neighborCount + 1,
                new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return compareScores(o1, o2);
                    }
                    public int compareScores(Integer left, Integer right) {
                        return Float.compare(scores.get(left), scores.get(right));
                    }
                });

        for (int i = 0; i < points.size(); i++) {
            pq.add(i);
            // Once the heap holds neighborCount + 1 indices the lowest is removed, leaving at most
            // neighborCount best-scoring indices; with 10 points and neighborCount 3, the top 3
            // remain.
            if (pq.size() == SiteData.HeatmapFiles.neighborCount + 1)
                pq.poll();
        }

        Map<String, List<GeoPoint>> results = new HashMap<>();
        for (String name : SiteData.siteNames) {
            results.put(name, new ArrayList<GeoPoint>());
        }
        // Heap iteration is not in score order, so each list is unsorted; points whose label is
        // not a site name are dropped, and sites without candidates keep an empty list.
        for(int i : pq) {
            GeoPoint point = points.get(i).point;
            List<GeoPoint> result = results.get(point.getLabel());
            if (result != null) {
                result.add(point);
            }
        }

        return results;
    }

    public void resetWeights() {
        for (int i = 0; i < points.size(); ++i) {
            weights.set(i, 1);
            scores.set(i, 1);
        }
    }

    private void loadPoints() {
        // Load mag heatmap.
        points = new ArrayList<>();
        try {
            // Fields are split on single spaces: x y z, a fourth number, latitude, longitude,
            // label. Any exception ends reading and is only printed, so points read before the bad
            // line are kept.
            FileListReader reader = new FileListReader(SiteData.HeatmapFiles.heatmapPath(), FileListReader.AccessMode.read);
            for (String line : reader.readLines()) {
                String[] items = line.split(" ");
                float x = Float.parseFloat(items[0]);
                float y = Float.parseFloat(items[1]);
                float z = Float.parseFloat(items[2]);
                Float.parseFloat(items[3]);
                double lat = Double.parseDouble(items[4]);
                double lng = Double.parseDouble(items[5]);
                String label = items[6];

                GeoPoint point = new GeoPoint(lat, lng);
                point.setLabel(label);
                Position3D pos = new Position3D(x, y, z, point);
                points.add(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Line n lists indices into points for point n, so this file's line order must match the
     * heatmap file's. An index at or past the point count is not read.
     */
    private void loadNeighbors() {
        // Load neighbors.
        String neighborPath = SiteData.HeatmapFiles.neighborPath();
        try {
            FileListReader reader =
                    new FileListReader(neighborPath, FileListReader.AccessMode.read);
            for (String line : reader.readLines()) {
                String[] items = line.split(" ");
                ArrayList<Integer> n = new ArrayList<>();
                for (String item : items) {
                    // Empty tokens from repeated or trailing spaces are skipped, so a blank line
                    // gives a point with no neighbors.
                    if (!item.isEmpty()) n.add(Integer.parseInt(item));
                }
                neighbors.add(n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed-length float array; an index outside 0..dim-1 throws ArrayIndexOutOfBoundsException.
     */
    private class FloatVector {
        public FloatVector(int dim) {
            data = new float[dim];
        }
        public void set(int i, float v) { data[i] = v; }
        public float get(int i) { return data[i]; }
        private float[] data;
    }

    private static float inverse(float x) {
        // Maps any distance into (0, 1]: 1 at distance 0, shrinking as distance grows.
        return 1.0f / (Math.abs(x) + 1.0f);
    }

    /**
     * Uses only x, y and z; the attached GeoPoint plays no part.
     */
    private static float distance(Position3D u, Position3D v) {
        float dx = u.x - v.x;
        float dy = u.y - v.y;
        float dz = u.z - v.z;
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

}
