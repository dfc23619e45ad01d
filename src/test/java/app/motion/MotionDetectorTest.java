/*
 * Drives MotionDetector through Robolectric's shadow sensor manager. A linear acceleration sensor
 * is registered, and readings are sent straight to its listeners with timestamps 20 ms apart. The
 * detector's verdict is read from the static flag moving. Later checks poll that flag until it
 * matches, and the first check waits a fixed time before reading it.
 */
package app.motion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MotionDetectorTest {
    private ShadowSensorManager sensors;
    private Sensor linear;
    /**
     * Sensor timestamp in nanoseconds, kept across send calls so each batch continues the timeline
     * instead of restarting at 0.
     */
    private long t = 0;

    /** Sends n readings along x alone, alternating between the two values. */
    private void send(int n, float a, float b) {
        // 20,000,000 ns is 20 ms between readings, a 50 Hz stream.
        for (int i = 0; i < n; i++, t += 20_000_000L) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(linear)
                    .setValues(new float[] {i % 2 == 0 ? a : b, 0, 0}).setTimestamp(t).build());
        }
    }

    /** The moving flag once it reads as expected, or after 3 s of worker ticks. */
    private boolean moving(boolean expected) throws InterruptedException {
        // At most 30 waits of 100 ms, about 3 s; the flag is returned whether or not it matched,
        // so the caller's assertion reports the result.
        for (int i = 0; i < 30 && MotionDetector.moving.get() != expected; i++) Thread.sleep(100);
        return MotionDetector.moving.get();
    }

    @Test public void shakingOnAnyAxisIsMovingAndSteadyIsStillButNotBeforeAFullWindow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(linear);
        // The flag is static, so it is reset before the detector starts in case an earlier run
        // left it set.
        MotionDetector.moving.set(false);
        MotionDetector detector = new MotionDetector(ctx);
        detector.start();
        try {
            send(19, 0f, 1.5f);                 // under one 20-sample window: no verdict yet
            // The pause gives the detector time to act on the 19 readings, so a false flag
            // afterwards reflects the missing full window rather than a check made too early.
            Thread.sleep(300);
            assertFalse(MotionDetector.moving.get());
            send(41, 0f, 1.5f);
            assertTrue(moving(true));
            // A constant 0.3 on x has no swing between readings, which the test expects to read as
            // still.
            send(80, 0.3f, 0.3f);
            assertFalse(moving(false));
        } finally {
            // Kept in finally so a failing assertion still destroys the detector.
            detector.destroy();
        }
    }
}
