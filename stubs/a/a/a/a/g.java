/*
 * Stand-in for the 2-D point of the small Delaunay triangulation library (obfuscated package
 * a.a.a.a) that app.wifi.ScoreCalculator calls; own code, only the called members.
 */
package a.a.a.a;

/** A point: a = x, b = y. */
public class g {
    public final double a;
    public final double b;

    public g(double x, double y) {
        a = x;
        b = y;
    }
}
