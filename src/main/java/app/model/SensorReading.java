/*
 * Timestamped float values; getValue widens the value at the given index to double.
 */
package app.model;

public class SensorReading {
    public float[] values;
    public long timestamp;
    public double getValue(int index){
        return values[index];
    }
}
