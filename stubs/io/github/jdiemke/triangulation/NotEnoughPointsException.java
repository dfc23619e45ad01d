/*
 * Stand-in for the "not enough points" exception of the small Delaunay triangulation library
 * io.github.jdiemke.triangulation, which no registry here serves, that app.wifi.ScoreCalculator
 * calls; own code.
 */
package io.github.jdiemke.triangulation;

/** Thrown by DelaunayTriangulator.triangulate() for fewer than three points. */
public class NotEnoughPointsException extends Exception {
    public NotEnoughPointsException(String message) {
        super(message);
    }
}
