package velledor.lbs.sdk.data;

import velledor.lbs.sdk.data.geometry.Point2;

/**
 * A point together with the ID of the area it lies in and a radius.
 */
public class Location extends Point2 {

    /**
     * ID of the area this location belongs to.
     */
    public final String areaId;

    /**
     * Radius around this location.
     */
    public final double radius;

    public Location(double x, double y, String areaId, double radius) {
        super(x, y);
        this.areaId = areaId;
        this.radius = radius;
    }

    public Location(double x, double y, String areaId) {
        super(x, y);
        this.areaId = areaId;
        // With no radius given, it defaults to Float.MAX_VALUE widened to double.
        this.radius = Float.MAX_VALUE;
    }

    public Location(Point2 p, String areaId) {
        super(p.x, p.y);
        this.areaId = areaId;
        this.radius = Float.MAX_VALUE;
    }

    /**
     * True only for the same area, no NaN coordinate, and Euclidean distance at most the given
     * value; (0,0) and (3,4) are 5 apart. The argument's areaId must not be null.
     */
    public boolean isNear(Location a, double distance) {
        return a.areaId.equals(areaId) &&
                !(Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(a.x) || Double.isNaN(a.y)) &&
                Math.sqrt((a.x - x) * (a.x - x) + (a.y - y) * (a.y - y)) <= distance;
    }

}
