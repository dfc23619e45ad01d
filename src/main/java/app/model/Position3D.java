/*
 * Pairs x, y and z floats with an optional GeoPoint; the constructor replaces all the NaN and null
 * field defaults.
 */
package app.model;

import app.map.geo.GeoPoint;

//position structure
public class Position3D {
    public float x = Float.NaN;
    public float y = Float.NaN;
    public float z = Float.NaN;
    public GeoPoint point = null;

    public Position3D(float x, float y, float z, GeoPoint point) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.point = point;
    }

}
