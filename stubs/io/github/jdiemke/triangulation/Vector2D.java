/*
 * Stand-in for the 2-D point of the small Delaunay triangulation library
 * io.github.jdiemke.triangulation, which no registry here serves, that app.wifi.ScoreCalculator
 * calls; own code, only the called members.
 */
package io.github.jdiemke.triangulation;

/** A point (x, y). */
public class Vector2D {
    public final double x;
    public final double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
