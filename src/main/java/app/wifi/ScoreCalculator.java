/*
 * Computes a density: the summed match scores of a set of points divided by the area their
 * Delaunay triangulation covers, with latitude as x and longitude as y.
 */
package app.wifi;

import android.util.Log;

import io.github.jdiemke.triangulation.DelaunayTriangulator;
import io.github.jdiemke.triangulation.NotEnoughPointsException;
import io.github.jdiemke.triangulation.Triangle2D;
import io.github.jdiemke.triangulation.Vector2D;

import app.map.geo.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScoreCalculator {
    public static double weightedRatio(List<GeoPoint> candidates, Map<GeoPoint, Double> matchingScores) {
        boolean[] visited = new boolean[candidates.size()];
        Arrays.fill(visited, false);

        // collect points and sum their scores
        List<Vector2D> nodes = new ArrayList<>();
        double scores = 0.0;
        for (GeoPoint candidate : candidates) {
            nodes.add(new Vector2D(candidate.getLatitude(), candidate.getLongitude()));

            try {
                // Unboxing a missing score throws NullPointerException; it is logged and that
                // point adds nothing to the sum while still joining the triangulation.
                scores += matchingScores.get(candidate);
            } catch (NullPointerException ex) {
                Log.e("AAA", "Calc: ", ex);
            }
        }

        // triangulate
        DelaunayTriangulator graph = new DelaunayTriangulator(nodes);

        try {
            graph.triangulate();
        } catch (NotEnoughPointsException ex) {
            // When the triangulator reports too few points, the density is 0.
            return 0.0;
        }

        // sum triangle areas
        double area = 0.0;
        List<Triangle2D> triangles = graph.getTriangles();
        for (Triangle2D triangle : triangles) {
            double x1 = triangle.a.x;
            double y1 = triangle.a.y;
            double x2 = triangle.b.x;
            double y2 = triangle.b.y;
            double x3 = triangle.c.x;
            double y3 = triangle.c.y;
            // Shoelace formula per triangle; corners (0,0), (1,0), (0,1) add 0.5, so scores
            // summing to 1.5 over that lone triangle give 3.0.
            area += 0.5 * Math.abs(x1 * (y2 - y3) + x2 * (y3 - y1) + x3 * (y1 - y2));
        }

        // A zero total area returns 0 instead of dividing by it.
        return (area != 0) ? scores / area : 0.0;
    }
}
