/*
 * Exercises the engines that MapEngineFactory builds from the venue's positioning data. The
 * default engine must place a Wi-Fi scan copied from a stored fingerprint near that point on floor
 * L2, also when gravity and magnetic readings for that point are fused in. PseudoMapEngine must
 * walk floor L1 in steps bounded by its speed and request period. Each test configures Client from
 * the zipped data, passes engine options through ConfigExtra and feeds input through Robolectric's
 * shadow Wi-Fi and sensor managers. It then collects reported locations until enough arrive.
 */
package velledor.lbs.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.SiteData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import stubserver.venue.PositioningData;
import velledor.lbs.sdk.Client;
import velledor.lbs.sdk.data.Location;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapEngineTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, so the engine's callback can add entries while the test thread
     * counts and reads them.
     */
    private final List<Location> got = new CopyOnWriteArrayList<>();

    /** Configures the venue's data as LocationEngine does, with the given engine type and options. */
    private MapEngine engine(String type, Object... options) throws Exception {
        // Every engine is built after a fresh Configure from the zipped positioning data under the
        // venue id myvenue.
        Client.Configure(new ByteArrayInputStream(PositioningData.zip()), "myvenue", ctx);
        Map<String, Object> values = new HashMap<>();
        // Options come as name/value pairs: ("walkingSpeedMps", 4.0, "requestPeriod", 50) gives
        // {walkingSpeedMps=4.0, requestPeriod=50}; an odd count would fail on options[i + 1].
        for (int i = 0; i < options.length; i += 2) values.put((String) options[i], options[i + 1]);
        Map<String, Object> extra = new HashMap<>();
        extra.put("velledor.lbs.sdk.core.MapEngineFactory:EngineOptions", values);
        // With a null type no EngineType entry is passed, and the factory chooses the engine
        // itself.
        if (type != null) extra.put("velledor.lbs.sdk.core.MapEngineFactory:EngineType", type);
        Client.ConfigExtra(extra);
        return MapEngineFactory.Create(ctx);
    }

    /** Runs the engine until it reports n locations (10 s at most). */
    private void run(MapEngine engine, int n, Runnable input) throws Exception {
        engine.initialize();
        // The callback is attached before start, so the first locations the engine reports already
        // reach the list.
        engine.attachLocationUpdateCallback(got::add);
        engine.start();
        // Input is fed only after start, so the engine is already running when the scan broadcast
        // or sensor events arrive.
        input.run();
        for (int i = 0; i < 200 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The engine is stopped before the count is asserted, so it is stopped whether or not
        // enough locations came.
        engine.stop();
        assertTrue(got.size() >= n);
    }

    /** A Wi-Fi scan of the readings stored for the point (10,4) on L2, each 1 dB off. */
    private void scanAtL2Point10x4() throws Exception {
        File prints = new File(PositioningData.folder(), "WifiData/FingerprintData/L2/fingerprint.txt");
        // Checks that the second line of the L2 fingerprint file is the point 10,4, since the scan
        // below is copied from that line.
        assertTrue(Files.readAllLines(prints.toPath()).get(1).startsWith("10,4 "));
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setScanResults(storedScan("L2", 1, 1));
    }

    /** A Wi-Fi scan of the readings stored on a line of a positioning floor's fingerprints, each off by +-offDb in turn. */
    public static List<ScanResult> storedScan(String floor, int line, int offDb) throws Exception {
        File prints = new File(PositioningData.folder(), "WifiData/FingerprintData/" + floor + "/fingerprint.txt");
        // A fingerprint line is "x,y" followed by space-separated "bssid,level" pairs; starting at
        // index 1 skips the point itself.
        String[] parts = Files.readAllLines(prints.toPath()).get(line).split(" ");
        List<ScanResult> scan = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            ScanResult r = new ScanResult();
            r.BSSID = parts[i].split(",")[0].toUpperCase();
            // Offsets alternate in sign: with offDb 1 and stored levels -50, -60, -70 at i = 1, 2,
            // 3, the scan holds -51, -59, -71.
            r.level = Integer.parseInt(parts[i].split(",")[1]) + (i % 2 == 0 ? offDb : -offDb);
            // 2437 MHz is channel 6 of the 2.4 GHz band, used for every reading.
            r.frequency = 2437;
            // ScanResult.timestamp counts microseconds since boot, so the elapsedRealtime
            // milliseconds are multiplied by 1000.
            r.timestamp = SystemClock.elapsedRealtime() * 1000;
            scan.add(r);
        }
        return scan;
    }

    /**
     * Only the first reported location is checked: it must be on L2 and within the given distance
     * of (10,4), and a failure message shows the position found.
     */
    private void assertNearL2Point10x4(double within) {
        Location at = got.get(0);
        assertEquals("L2", at.areaId);
        assertTrue(at.x + "," + at.y, Math.hypot(at.x - 10, at.y - 4) < within);
    }

    @After public void defaults() {
        // EngineType is static, so it is set back to null after each test and the next test's
        // factory call does not start from it.
        MapEngineFactory.EngineType = null;
    }

    @Test public void scanNearFingerprintGivesPositionOnItsFloorNearIt() throws Exception {
        MapEngine engine = engine(null, "requestPeriod", 7000);
        assertEquals(2, SiteData.transportLinks.size());   // the lift and the escalator of path_finding
        scanAtL2Point10x4();
        // The broadcast tells the engine that the shadow WifiManager's scan results are ready.
        run(engine, 1, () -> ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
        assertNearL2Point10x4(3);
    }

    @Test public void fusionWithTheMagneticFieldOfThatPointGivesPositionNearIt() throws Exception {
        MapEngine engine = engine(null, "requestPeriod", 7000);
        // Magnetic fusion is switched on in the site thresholds, and the two sensors are
        // registered with the shadow SensorManager.
        SiteData.Thresholds.useMagnetic = true;
        ShadowSensorManager sensors = shadowOf((SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        sensors.addSensor(magnetic);
        sensors.addSensor(gravity);
        scanAtL2Point10x4();
        // phone lying flat; the field of heatmap point (10,4) on L2: north 22.12, vertical -36.98
        run(engine, 1, () -> {
            // Timestamps are in nanoseconds: 2 s in 20 ms steps is 100 pairs at 50 Hz, with each
            // magnetic sample 10 ms after its gravity sample.
            for (long t = 0; t < 2_000_000_000L; t += 20_000_000L) {
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                        .setValues(new float[] {0, 0, 9.81f}).setTimestamp(t).build(), gravity);
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                        .setValues(new float[] {0, 22.12f, -36.98f}).setTimestamp(t + 10_000_000L).build(), magnetic);
            }
            // The scan broadcast is sent only after all sensor samples have gone out.
            ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        });
        // A radius of 5 here, wider than the 3 of the Wi-Fi-only test.
        assertNearL2Point10x4(5);
    }

    @Test public void randomModeEngineWalksTheFirstFloorAtTheGivenSpeed() throws Exception {
        // At 4.0 per second with requestPeriod 50 ms, one step can cover at most 4.0 * 0.05 = 0.2,
        // the bound checked below.
        MapEngine engine = engine("velledor.lbs.sdk.core.PseudoMapEngine", "walkingSpeedMps", 4.0, "requestPeriod", 50);
        // No input is fed: this engine makes up its own positions, and five are awaited.
        run(engine, 5, () -> { });
        Location last = null;
        for (Location at : got) {
            assertEquals("L1", at.areaId);
            assertTrue(FloorMap.isWalkable(new GeoPoint(at.x, at.y), "L1"));
            // The 1e-9 allows for floating-point rounding in a step of exactly 0.2.
            if (last != null) assertTrue(Math.hypot(at.x - last.x, at.y - last.y) <= 0.2 + 1e-9);
            last = at;
        }
        // Checks that the walk moved from its start rather than only staying on walkable ground.
        assertFalse(got.get(0).equals(last));
    }
}
