/*
 * Stand-in for the triangle of the small Delaunay triangulation library
 * io.github.jdiemke.triangulation, which no registry here serves, that app.wifi.ScoreCalculator
 * calls; own code, only the called members.
 */
package io.github.jdiemke.triangulation;

/** A triangle with corners a, b and c. */
public class Triangle2D {
    public final Vector2D a;
    public final Vector2D b;
    public final Vector2D c;

    public Triangle2D(Vector2D a, Vector2D b, Vector2D c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    boolean has(Vector2D p) {
        return a == p || b == p || c == p;
    }

    /** True when p lies strictly inside this triangle's circumcircle. */
    boolean inCircumcircle(Vector2D p) {
        double ax = a.x - p.x, ay = a.y - p.y;
        double bx = b.x - p.x, by = b.y - p.y;
        double cx = c.x - p.x, cy = c.y - p.y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orientation = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        return orientation > 0 ? det > 0 : det < 0;
    }
}
