/*
 * Tests DensityClusterer.cluster, which takes points, a distance and a count, and returns each
 * cluster as a set of point indices. The tests cover two dense groups, a set too small to cluster,
 * and a point next to a boundary point.
 */
package app.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.map.geo.GeoPoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class DensityClustererTest {
    @Test public void denseGroupsBecomeClustersAndLonePointsStayOut() {
        List<GeoPoint> pts = new ArrayList<>();
        // These are two unit squares, at indices 0 to 3 and 4 to 7, plus index 8 at (30,30), which
        // is far from both. Within 1.5, each square point reaches the other three, since the
        // diagonal is about 1.41.
        for (double[] p : new double[][] {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {10, 10}, {11, 10}, {10, 11}, {11, 11}, {30, 30}}) {
            pts.add(new GeoPoint(p[0], p[1]));
        }
        List<Set<Integer>> clusters = DensityClusterer.cluster(pts, 1.5, 4);
        assertEquals(2, clusters.size());
        // The clusters are compared as a set, so their order is not checked.
        Set<Set<Integer>> found = new HashSet<>(clusters);
        assertTrue(found.contains(new HashSet<>(Arrays.asList(0, 1, 2, 3))));
        assertTrue(found.contains(new HashSet<>(Arrays.asList(4, 5, 6, 7))));
    }

    @Test public void tooFewPointsForACoreGiveNoCluster() {
        List<GeoPoint> pts = Arrays.asList(new GeoPoint(0, 0), new GeoPoint(1, 0), new GeoPoint(0, 1));
        // Three points cannot reach the count of four, so no cluster forms.
        assertTrue(DensityClusterer.cluster(pts, 1.5, 4).isEmpty());
    }

    @Test public void aNoisePointNextToABoundaryPointStaysNoise() {
        // (0,0) is the only core point; (1,0) is one of its boundary points and (2,0) is within eps of (1,0) only
        List<GeoPoint> pts = Arrays.asList(new GeoPoint(0, 0), new GeoPoint(1, 0), new GeoPoint(-1, 0), new GeoPoint(0, 1), new GeoPoint(2, 0));
        // Exactly one cluster is expected, and index 4, the point at (2,0), is left out of it.
        assertEquals(Arrays.asList(new HashSet<>(Arrays.asList(0, 1, 2, 3))), DensityClusterer.cluster(pts, 1, 4));
    }
}
