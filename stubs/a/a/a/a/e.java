/*
 * Stand-in for the triangle of the small Delaunay triangulation library (obfuscated package
 * a.a.a.a) that app.wifi.ScoreCalculator calls; own code, only the called members.
 */
package a.a.a.a;

/** A triangle with corners a, b and c. */
public class e {
    public final g a;
    public final g b;
    public final g c;

    public e(g a, g b, g c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    boolean has(g p) {
        return a == p || b == p || c == p;
    }

    /** True when p lies strictly inside this triangle's circumcircle. */
    boolean inCircumcircle(g p) {
        double ax = a.a - p.a, ay = a.b - p.b;
        double bx = b.a - p.a, by = b.b - p.b;
        double cx = c.a - p.a, cy = c.b - p.b;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orientation = (b.a - a.a) * (c.b - a.b) - (b.b - a.b) * (c.a - a.a);
        return orientation > 0 ? det > 0 : det < 0;
    }
}
