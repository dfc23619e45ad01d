/*
 * Stand-in for the Delaunay triangulator of the small triangulation library (obfuscated package
 * a.a.a.a) that app.wifi.ScoreCalculator calls; own code (Bowyer-Watson), only the called members.
 */
package a.a.a.a;

import java.util.ArrayList;
import java.util.List;

/** Delaunay triangulation of a point set: a() triangulates, c() gives the triangles. */
public class a_2 {
    private final List<g> points;
    private List<e> triangles = new ArrayList<>();

    public a_2(List<g> points) {
        this.points = points;
    }

    public void a() throws d {
        if (points == null || points.size() < 3)
            throw new d("at least three points are needed");

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (g p : points) {
            minX = Math.min(minX, p.a); maxX = Math.max(maxX, p.a);
            minY = Math.min(minY, p.b); maxY = Math.max(maxY, p.b);
        }
        double size = Math.max(Math.max(maxX - minX, maxY - minY), 1) * 20;
        double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
        g s1 = new g(midX - size, midY - size);
        g s2 = new g(midX + size, midY - size);
        g s3 = new g(midX, midY + size);

        List<e> mesh = new ArrayList<>();
        mesh.add(new e(s1, s2, s3));
        for (g p : points) {
            List<e> bad = new ArrayList<>();
            for (e t : mesh)
                if (t.inCircumcircle(p))
                    bad.add(t);
            // edges of the hole: edges of bad triangles that no other bad triangle shares
            List<g[]> hole = new ArrayList<>();
            for (e t : bad) {
                g[][] edges = {{t.a, t.b}, {t.b, t.c}, {t.c, t.a}};
                for (g[] edge : edges) {
                    boolean shared = false;
                    for (e o : bad)
                        if (o != t && o.has(edge[0]) && o.has(edge[1]))
                            shared = true;
                    if (!shared)
                        hole.add(edge);
                }
            }
            mesh.removeAll(bad);
            for (g[] edge : hole)
                mesh.add(new e(edge[0], edge[1], p));
        }

        triangles = new ArrayList<>();
        for (e t : mesh)
            if (!t.has(s1) && !t.has(s2) && !t.has(s3))
                triangles.add(t);
    }

    public List<e> c() {
        return triangles;
    }
}
