package velledor.lbs.sdk.data.geometry;

public class Point2 {

    public final double x, y;

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        // Coordinates compare exactly, so a point with a NaN coordinate is unequal even to itself.
        return obj instanceof Point2 && x == ((Point2) obj).x && y == ((Point2) obj).y;
    }

    @Override
    public int hashCode() {
        // Zeros of either sign compare equal, so they must hash alike.
        return 31 * Double.hashCode(x == 0.0 ? 0.0 : x) + Double.hashCode(y == 0.0 ? 0.0 : y);
    }
}
