/*
 * Turns magnetometer and gravity sensor streams into location estimates on a timed worker. Each
 * sensor listener copies events into an input buffer under its own lock. process swaps each buffer
 * out under that lock and appends it to a window handled without locking. interpolateRotations
 * pairs each magnetometer sample with gravity interpolated at its timestamp and reduces it to a
 * (magnitude, vertical, north) frame. While MotionDetector reports movement the pending frames are
 * averaged into one frame; otherwise a running average over the whole still period is used.
 * estimateLocations feeds that frame to the LocationEstimator and passes its candidates to every
 * listener.
 */
package app.magnetic.locate;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.magnetic.TimedWorker;
import app.map.geo.GeoPoint;
import app.map.geo.Logger;
import app.model.Position3D;
import app.model.SensorBatch;
import app.model.SensorFrame;
import app.motion.MotionDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagneticEngine extends TimedWorker {
    private SensorManager sensorManager;
    private MagneticListener magneticListener;
    private GravityListener gravityListener;

    // mutually-exclusion for magnetic sensor
    private final Object magneticLock = new Object();
    // input buffer for magnetic sensor
    private List<SensorFrame> magneticSamples = new ArrayList<SensorFrame>();
    // magnetometer window over time
    private List<SensorFrame> magneticWindow = new ArrayList<SensorFrame>();

    // mutually-exclusion for gravity sensor
    private final Object gravityLock = new Object();
    // input buffer for gravity sensor
    private List<SensorBatch> gravitySamples = new ArrayList<SensorBatch>();
    // gravity window over time
    private List<SensorBatch> gravityWindow = new ArrayList<SensorBatch>();

    // aligned frames
    private List<SensorFrame> alignedSamples = new ArrayList<SensorFrame>();

    // reset request flag
    private boolean resetRequested = false;

    /**
     * Static, so one value is shared by every engine. process overwrites it with the pending frame
     * count while moving, which makes downsample average all those frames into one.
     */
    private static int groupSize = 15;

    /**
     * Running sums over every frame seen while still. With sampleCount they persist across process
     * calls until resetAverage, which is called only by clearBuffers and the moving branch.
     */
    private SensorFrame averageSample;
    private int sampleCount = 0;

    // listeners for results
    private List<ResultListener> listeners = new ArrayList<ResultListener>();

    private LocationEstimator estimator;

    public MagneticEngine(Context context) {
        super(500L);
        // create sensor manager
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);

        // grab magnetometer sensor
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        magneticListener = new MagneticListener();
        // 20000 is the sampling period in microseconds, a 50 Hz request; the system may deliver at
        // another rate.
        sensorManager.registerListener(magneticListener, magnetometer, 20000);

        // gravity sensor
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        gravityListener = new GravityListener();
        sensorManager.registerListener(gravityListener, gravity, 20000);

        // instantiate estimator
        estimator = new LocationEstimator();

        // Three slots, one per component of an aligned frame.
        averageSample = new SensorFrame();
        averageSample.values = new float[3];
    }

    @Override
    public void start() {
        // reset buffers
        clearBuffers();
        // Buffers are cleared first so samples left from an earlier session are not aligned with
        // new ones.
        super.start();
    }

    @Override
    public void stop() {
        // Weights are not reset here; the flag defers that to the next estimateLocations, so the
        // estimator is only touched there.
        requestReset();
        super.stop();
    }

    /**
     * Request to reset weight for calculation after stop
     */
    public void requestReset() {
        resetRequested = true;
    }

    public void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    @Override
    public void shutdown() {
        // Listeners are registered in the constructor and removed only here, so stop and start
        // leave them registered; each listener's isActive check drops events meanwhile.
        sensorManager.unregisterListener(magneticListener);
        sensorManager.unregisterListener(gravityListener);
        super.shutdown();
    }

    @Override
    protected void process() {
        // keep enough gravity and magnetic samples, then calculate orientation
        List<SensorFrame> values;
        synchronized (magneticLock) {
            // Swapping in a new list holds the lock only for a reference swap; listeners fill the
            // fresh list while this one is processed.
            values = magneticSamples;
            magneticSamples = new ArrayList<SensorFrame>();
        }
        magneticWindow.addAll(values);


        List<SensorBatch> gravities;
        synchronized (gravityLock) {
            gravities = gravitySamples;
            gravitySamples = new ArrayList<SensorBatch>();
        }
        gravityWindow.addAll(gravities);

        //时间对齐后
        List<SensorFrame> aligned = interpolateRotations();
        // Appending keeps frames not consumed by an earlier call queued ahead of new ones.
        alignedSamples.addAll(aligned);



        // Moving: all pending frames become one averaged frame for this call. Still: frames join a
        // running average that grows until movement is seen or the engine restarts.
        if(MotionDetector.moving.get()){//如果移动
            // Setting groupSize to the pending count makes roundSize equal that count; e.g. 23
            // frames give roundSize 23 and one averaged frame.
            groupSize = alignedSamples.size();
            if(groupSize == 0)
                return;
            //再降采样
            int roundSize = alignedSamples.size() / groupSize * groupSize;//取小语group的个数
            List<SensorFrame> downsampled = downsample(alignedSamples.subList(0, roundSize));

            //开始做位置估计
            estimateLocations(downsampled);

            //计算完后清空点
            alignedSamples.subList(0, roundSize).clear();
            // The still-period average is dropped once movement is seen, so the next still period
            // starts fresh.
            resetAverage();
        }else {//不移动
            //处理点并求平均
            for (SensorFrame frame : alignedSamples) {
                for (int i = 0; i < averageSample.values.length; ++i) {
                    averageSample.values[i] += frame.values[i];
                }
                // sampleCount counts frames across calls, matching the sums kept in averageSample.
                sampleCount += 1;
            }
            // no samples to average yet
            if (sampleCount == 0)
                return;

            // Example: sums (30, 60, 90) over 3 frames give (10, 20, 30). Only values are set;
            // estimateLocations reads nothing else.
            SensorFrame downSampled = new SensorFrame();
            downSampled.values = new float[]{
                    averageSample.values[0] / sampleCount,
                    averageSample.values[1] / sampleCount,
                    averageSample.values[2] / sampleCount};

            //开始做位置估计
            List<SensorFrame> downsampled = new ArrayList<>();
            downsampled.add(downSampled);
            estimateLocations(downsampled);

            //计算完后清空点
            alignedSamples.clear();
        }
    }


    /**
     * Clear old samples for new session
     */
    private void clearBuffers() {
        synchronized (magneticLock) {
            magneticSamples.clear();
        }
        magneticWindow.clear();

        synchronized (gravityLock) {
            gravitySamples.clear();
        }
        gravityWindow.clear();

        alignedSamples.clear();
        resetAverage();
    }

    private void resetAverage() {
        averageSample.values[0] = averageSample.values[1] = averageSample.values[2] = 0.0f;
        sampleCount = 0;
    }

    /**
     * Interpolate reference orientation with respect to magnetometer
     */
    private List<SensorFrame> interpolateRotations() {
        List<SensorFrame> list = new ArrayList<SensorFrame>();
        if (magneticWindow.isEmpty() || gravityWindow.isEmpty())
            return list;    // not available for rotation matrix

        // j is the gravity samples cursor.
        int i = 0, j = 0;
        // gravityWindow.get(j).timestamp <= instant < gravityWindow.get(k).timestamp.
        boolean valid;
        // Relies on both windows being in timestamp order: j only moves forward, and a frame
        // earlier than gravity j is skipped and discarded by the clearing below.
        for (; i < magneticWindow.size(); ++i) {
            SensorFrame current = magneticWindow.get(i);   // interpolate for every magnetometer reading
            long instant = current.timestamp;
            if (instant < gravityWindow.get(j).timestamp)
                continue;   // need not interpolate for magnetometer frames on the left side

            // locate the right-side of the gravity iteration
            valid = false;
            int k = j + 1;  // k > j
            // Advances j until gravity j and k bracket the instant; gravity passed over cannot
            // bracket later frames.
            while (k < gravityWindow.size()) {
                if (gravityWindow.get(j).timestamp <= instant && instant < gravityWindow.get(k).timestamp) {
                    valid = true;
                    break;
                }
                j = k;
                k = j + 1;  // k > j
            }
            // make sure we found right position
            if (!valid)
                break;  // all magnetometer frames on right side need not interpolation
            SensorBatch gravity0 = gravityWindow.get(j);
            SensorBatch gravity1 = gravityWindow.get(k);

            // interpolate reference
            float[] reference = new float[3];
            // Linear position of the instant between the two gravity samples; the bracket test
            // guarantees a positive denominator. Example: gravity at 100 and 200 with instant 150
            // gives w = 0.5, the midpoint of the two vectors.
            float w = (instant - gravity0.timestamp) * 1.0f / (gravity1.timestamp - gravity0.timestamp);
            for (int l = 0; l < gravity0.values.length; ++l) {
                reference[l] = (gravity1.values[l] - gravity0.values[l]) * w + gravity0.values[l];
            }

            // calculate orientation
            SensorBatch reference0 = new SensorBatch();
            reference0.values = reference;
            reference0.timestamp = instant;
            SensorFrame orientation = orientationFrom(current, reference0);
            // Frames without a usable rotation matrix are consumed but yield no output.
            if (orientation != null)
                list.add(orientation);
        }

        // clear consumed samples
        gravityWindow.subList(0, j).clear();
        // Clearing before j keeps gravity j as the next call's left bracket; clearing before i
        // keeps the frame that could not be bracketed, so it is retried once newer gravity
        // arrives.
        magneticWindow.subList(0, i).clear();

        // return the list
        return list;
    }

    /**
     * Averages every groupSize frames into one frame.
     */
    private List<SensorFrame> downsample(List<SensorFrame> frames) {
        List<SensorFrame> result = new ArrayList<SensorFrame>();
        float sx = 0.0f, sy = 0.0f, sz = 0.0f;
        long st = 0L;
        int i;
        for (i = 0; i < frames.size(); ++i) {
            SensorFrame frame = frames.get(i);
            sx += frame.values[0];
            sy += frame.values[1];
            sz += frame.values[2];
            st += frame.timestamp;
            // Frames after the last full group are summed but never emitted; with groupSize 15, 32
            // frames give 2 outputs and the last 2 are dropped.
            if ((i + 1) % groupSize == 0) {
                // downsample for every groupSize frames
                SensorFrame downsampled = new SensorFrame();
                downsampled.values = new float[] {
                        sx / groupSize,
                        sy / groupSize,
                        sz / groupSize
                };
                // Long division truncates the remainder of the averaged timestamp.
                downsampled.timestamp = st / groupSize;
                result.add(downsampled);
                // reset counters
                sx = sy = sz = 0.0f;
                st = 0L;
            }
        }
        return result;
    }

    /**
     * Get magnitude, inclination, azimuth respectively
     */
    private SensorFrame orientationFrom(SensorFrame sample, SensorBatch reference) {
        SensorFrame orientation = new SensorFrame();
        float[] r = new float[9];
        float[] i = new float[9];
        // Gravity goes first, the magnetic sample second; the call returns false when no rotation
        // can be built, for example in free fall.
        boolean valid = SensorManager.getRotationMatrix(r, i, reference.values, sample.values);
        if (!valid)
            return null;
        float mag = sample.values[0] * sample.values[0] +
                sample.values[1] * sample.values[1] +
                sample.values[2] * sample.values[2];
        // Rows of r are the world east, north and up axes in device coordinates, so r[6..8]
        // projects the field onto up and r[3..5] onto north.
        float x = sample.values[0] * r[6] + sample.values[1] * r[7] + sample.values[2] * r[8];
        float y = sample.values[0] * r[3] + sample.values[1] * r[4] + sample.values[2] * r[5];
        // LocationEstimator treats these three values as x, y and z.
        orientation.values = new float[] { (float)Math.sqrt(mag), x, y };
        orientation.timestamp = sample.timestamp;
        return orientation;
    }


    private class GravityListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are dropped while isActive() is false, so nothing piles up between stop and
            // start.
            if (!isActive())
                return;

            // Values are copied because the framework may reuse the event array; event.timestamp
            // is in nanoseconds on the clock both sensors share, which interpolateRotations
            // compares.
            float[] values = new float[] { event.values[0], event.values[1], event.values[2] };
            long timestamp = event.timestamp;
            SensorBatch gravitySample = new SensorBatch();
            gravitySample.values = values;
            gravitySample.timestamp = timestamp;

            // push sample
            synchronized (gravityLock) {
                gravitySamples.add(gravitySample);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // nothing to do
        }
    }

    private class MagneticListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!isActive())
                return;

            // Mirrors GravityListener, feeding magneticSamples under magneticLock.
            float[] values = new float[] { event.values[0], event.values[1], event.values[2] };
            long timestamp = event.timestamp;
            SensorFrame magneticSample = new SensorFrame();
            magneticSample.values = values;
            magneticSample.timestamp = timestamp;

            // push sample
            synchronized (magneticLock) {
                magneticSamples.add(magneticSample);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // nothing to do
        }
    }

    //定位方法
    private void estimateLocations(List<SensorFrame> frames) {
        // Returning here skips both the reset and notification, so a pending reset waits for the
        // next non-empty call.
        if (frames.isEmpty())
            return;

        // reset weights if requested
        if (resetRequested) {
            // Cleared before resetting so each request resets once.
            resetRequested = false;
            estimator.resetWeights();
        }

        // propagate weights
        for (int i = 0; i < frames.size(); i++) {
            long currentTime = System.currentTimeMillis();
            // From 400 ms after startTime on, the remaining frames are
            // skipped, but candidates are still collected and reported.
            long elapsedMs = currentTime - startTime;
            if(elapsedMs >= 400L) {
                Logger.debug("MyMagneticEngine", "Warning: Calculation time may be not enough for {@code genResultLocation()}, we need to break here. You can also give more time for calculation, or change the PAA value.");
                break;
            }

            SensorFrame frame = frames.get(i);
            // The frame's three components act as the observed 3-D point; distance ignores the
            // null GeoPoint.
            Position3D point = new Position3D(frame.values[0], frame.values[1], frame.values[2], null);
            currentTime = System.currentTimeMillis();
            estimator.propagate(point);
            currentTime = System.currentTimeMillis();
        }

        // collect candidates
        long currentTime = System.currentTimeMillis();
        // Weights persist in the estimator, so candidates reflect every frame propagated since the
        // last reset, not just this call's.
        Map<String, List<GeoPoint>> results = estimator.topCandidates();
        currentTime = System.currentTimeMillis();

        // notify results
        for (ResultListener listener : listeners)
            listener.onResult(results);
    }
}
