/*
 * Timestamped float values; toString prints them as "(1.0,2.0)" and needs a non-empty array.
 */
package app.model;

public class SensorFrame {
    public long timestamp;
    public float[] values;
    @Override
    public String toString() {
        String a = "(";
        for (int i = 0; i < values.length-1; i++) {
            a += values[i] + ",";
        }
        a += values[values.length-1] + ")";
        return a;
    }
}
