/*
 * Stand-in for the "not enough points" exception of the small Delaunay triangulation library
 * (obfuscated package a.a.a.a) that app.wifi.ScoreCalculator calls; own code.
 */
package a.a.a.a;

/** Thrown by a_2.a() for fewer than three points. */
public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
