/*
 * Detects whether the device is moving from linear-acceleration readings. A sensor callback
 * appends each reading to pending under lock; process swaps that list out, converts readings to
 * magnitudes, then computes a 7-sample moving mean and a 20-sample moving standard deviation once
 * enough later samples exist. When the deviation crosses resolution the static moving flag flips
 * and each MotionListener hears onMoving or onStill.
 */
package app.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.TimedWorker;
import app.map.geo.GeometryUtils;
import app.model.SensorReading;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MotionDetector extends TimedWorker {
    /**
     * Guards only pending, which the sensor callback fills while process drains it; the other
     * lists are touched only from process and reset.
     */
    private final Object lock = new Object();
    private SensorManager sensorManager;
    private SensorCallback listener;
    /**
     * First index not yet judged for motion; it persists across process calls so each index is
     * evaluated once until the next reset.
     */
    private int motionIndex;
    private int smoothIndex;
    private List<SensorReading> pending = new ArrayList<>();
    private List<Double> magnitudes = new ArrayList<>();
    private List<Double> smoothed = new ArrayList<>();
    private List<Long> timestamps = new ArrayList<>();
    private List<Integer> indices = new ArrayList<>();

    /**
     * Static, so it is shared by all instances and read by WifiLocator; reset leaves it as it was.
     */
    public static AtomicBoolean moving = new AtomicBoolean(false);

    private static final double resolution = 0.461678;
    private static final int windowSize = 7;
    private static final int windowSize2 = 20;

    private long startNanos;
    private List<MotionListener> listeners;
    private boolean started = false;

    public MotionDetector(Context context) {
        super(100L);
        listeners = new ArrayList<>();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listener = new SensorCallback();
    }

    private void reset() {
        // Long.MIN_VALUE tells buildSamples to take the next reading's timestamp as time zero.
        startNanos = Long.MIN_VALUE;
        motionIndex = 0;
        smoothIndex = 0;
        magnitudes.clear();
        smoothed.clear();
        timestamps.clear();
        indices.clear();

        synchronized (lock){
            pending.clear();
        }
    }

    @Override
    public void start() {
        if (started)
            return;
        started = true;
        reset();

        Sensor linearAcc = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // The third argument is a sampling period in microseconds: 20000 asks for about 50
        // readings per second.
        sensorManager.registerListener(listener, linearAcc, 20000);

        super.start();
    }

    @Override
    public void stop() {
        if (!started)
            return;
        started = false;
        super.stop();

        sensorManager.unregisterListener(listener);

        synchronized (lock){
            pending.clear();
        }
    }

    @Override
    public void destroy() {
        stop();
        super.destroy();
    }

    @Override
    protected void process() {
        List<SensorReading> buffer;
        // Swapping in a fresh list keeps the lock held briefly; readings arriving afterwards wait
        // in the new list for the next call.
        synchronized (lock){
            buffer = pending;
            pending = new ArrayList<>();
        }

        if (buffer.isEmpty())
            return;
        List<ProcessedSample> results = new ArrayList<>();

        // magnitude
        List<ProcessedSample> samples = buildSamples(buffer);

        // smooth data
        List<ProcessedSample> means = computeMovingMeans();

        // detect motion
        results.addAll(detectMotion());

        // limit list size
        final int maxListSize = 500;

        // Past 500 magnitudes everything is cleared, including startNanos and both indices, so
        // times restart at zero and samples still waiting for a full window are discarded.
        if (magnitudes.size() > maxListSize)
            reset();
    }

    private List<ProcessedSample> buildSamples(List<SensorReading> input) {
        List<ProcessedSample> samples = new ArrayList<>();

        for (SensorReading sensorReading: input) {
            // Euclidean length of the three axes, so only how strongly the device accelerates
            // matters, not the direction.
            double magnitude = Math.sqrt(sensorReading.getValue(0) * sensorReading.getValue(0)
                    + sensorReading.getValue(1) * sensorReading.getValue(1) + sensorReading.getValue(2) * sensorReading.getValue(2));
            long timestamp = sensorReading.timestamp;
            magnitudes.add(magnitude);
            timestamps.add(timestamp);
            if (startNanos == Long.MIN_VALUE) {
                startNanos = timestamp;
            }
            double timeSeconds = (timestamp - startNanos) / 1e9;
            samples.add(new ProcessedSample(sensorReading, magnitude, Double.NaN, Double.NaN, Double.NaN, timeSeconds));
        }

        return samples;
    }

    private List<ProcessedSample> computeMovingMeans() {
        List<ProcessedSample> data = new ArrayList<>();

        for (int i = smoothIndex; i < magnitudes.size(); ++i) {
            // calc moving mean
            int start = Math.max(i - windowSize, 0);
            int end = i + windowSize;

            // Index i waits until seven later magnitudes exist: with 20 magnitudes and smoothIndex
            // 0, i runs 0 to 13 and smoothIndex becomes 14; the clamp at 0 shortens the first
            // windows.
            if (end > magnitudes.size()) {
                smoothIndex = i;
                break;
            }

            double mean = GeometryUtils.mean(magnitudes, start, end);
            smoothed.add(mean);

            double timeSeconds = (timestamps.get(i) - startNanos) / 1e9;
            data.add(new ProcessedSample(null, Double.NaN, mean, Double.NaN, Double.NaN, timeSeconds));
        }
        return data;
    }

    private List<ProcessedSample> detectMotion() {
        List<ProcessedSample> data = new ArrayList<>();

        if (magnitudes.isEmpty() || motionIndex == magnitudes.size())
            return data;

        for (int i = motionIndex; i < magnitudes.size(); ++i) {
            int start = Math.max(i - windowSize2, 0);
            int end = i + windowSize2;

            // Same deferral with width 20: with 50 magnitudes and motionIndex 0, i runs 0 to 30
            // and motionIndex becomes 31.
            if (end > magnitudes.size()) {
                motionIndex = i;
                break;
            }
            double sd = GeometryUtils.standardDeviation(magnitudes, start, end);

            boolean wasMoving = moving.get();

            // Listeners fire only on a change of state, so a run of moving samples yields one
            // onMoving.
            if (sd > resolution) {
                double timeSeconds = (timestamps.get(i) - startNanos) / 1e9;
                data.add(new ProcessedSample(null, Double.NaN, Double.NaN, magnitudes.get(i), Double.NaN, timeSeconds));
                if (!wasMoving) {
                    moving.set(true);
                    for (MotionListener listener : listeners)
                        listener.onMoving();
                }
            } else if (wasMoving) {
                moving.set(false);
                for (MotionListener listener : listeners)
                    listener.onStill();
            }
        }
        return data;
    }

    private class SensorCallback implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Copies the three axis values and the nanosecond timestamp into a new reading.
            SensorReading data = new SensorReading();
            data.values = new float[] { event.values[0], event.values[1], event.values[2] };
            data.timestamp = event.timestamp;

            synchronized (lock){
                pending.add(data);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }
}
