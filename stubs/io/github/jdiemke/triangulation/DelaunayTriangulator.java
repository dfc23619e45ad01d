/*
 * Stand-in for the Delaunay triangulator of the small Delaunay triangulation library
 * io.github.jdiemke.triangulation, which no registry here serves, that app.wifi.ScoreCalculator
 * calls; own code (Bowyer-Watson), only the called members.
 */
package io.github.jdiemke.triangulation;

import java.util.ArrayList;
import java.util.List;

/** Delaunay triangulation of a point set: triangulate() triangulates, getTriangles() gives the triangles. */
public class DelaunayTriangulator {
    private final List<Vector2D> points;
    private List<Triangle2D> triangles = new ArrayList<>();

    public DelaunayTriangulator(List<Vector2D> points) {
        this.points = points;
    }

    public void triangulate() throws NotEnoughPointsException {
        if (points == null || points.size() < 3)
            throw new NotEnoughPointsException("at least three points are needed");

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Vector2D p : points) {
            minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
        }
        double size = Math.max(Math.max(maxX - minX, maxY - minY), 1) * 20;
        double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
        Vector2D s1 = new Vector2D(midX - size, midY - size);
        Vector2D s2 = new Vector2D(midX + size, midY - size);
        Vector2D s3 = new Vector2D(midX, midY + size);

        List<Triangle2D> mesh = new ArrayList<>();
        mesh.add(new Triangle2D(s1, s2, s3));
        for (Vector2D p : points) {
            List<Triangle2D> bad = new ArrayList<>();
            for (Triangle2D t : mesh)
                if (t.inCircumcircle(p))
                    bad.add(t);
            // edges of the hole: edges of bad triangles that no other bad triangle shares
            List<Vector2D[]> hole = new ArrayList<>();
            for (Triangle2D t : bad) {
                Vector2D[][] edges = {{t.a, t.b}, {t.b, t.c}, {t.c, t.a}};
                for (Vector2D[] edge : edges) {
                    boolean shared = false;
                    for (Triangle2D o : bad)
                        if (o != t && o.has(edge[0]) && o.has(edge[1]))
                            shared = true;
                    if (!shared)
                        hole.add(edge);
                }
            }
            mesh.removeAll(bad);
            for (Vector2D[] edge : hole)
                mesh.add(new Triangle2D(edge[0], edge[1], p));
        }

        triangles = new ArrayList<>();
        for (Triangle2D t : mesh)
            if (!t.has(s1) && !t.has(s2) && !t.has(s3))
                triangles.add(t);
    }

    public List<Triangle2D> getTriangles() {
        return triangles;
    }
}
