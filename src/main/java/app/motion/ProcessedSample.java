/*
 * Holds one derived sample; MotionDetector fills one value column per stage and sets the rest to
 * NaN, keeping the raw reading only in buildSamples output.
 */
package app.motion;

import app.model.SensorReading;

public class ProcessedSample {
    public SensorReading sample;
    public double magnitude;
    public double mean;
    public double activity;
    public double extra;
    public double timeSeconds;

    public ProcessedSample(SensorReading sample, double magnitude, double mean, double activity, double extra, double timeSeconds) {
        this.sample = sample;
        this.magnitude = magnitude;
        this.mean = mean;
        this.activity = activity;
        this.extra = extra;
        this.timeSeconds = timeSeconds;
    }
}
