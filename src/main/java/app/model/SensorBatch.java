/*
 * Holds one timestamp together with an array of float sensor values.
 */
package app.model;

public class SensorBatch {
    public long timestamp;
    public float[] values;
}
