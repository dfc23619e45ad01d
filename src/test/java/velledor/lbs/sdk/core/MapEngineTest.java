package velledor.lbs.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.venue.PositioningData;
import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import velledor.lbs.sdk.Client;
import velledor.lbs.sdk.data.Location;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapEngineTest {
    @Test public void scanNearFingerprintGivesPositionOnItsFloorNearIt() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Client.Configure(new ByteArrayInputStream(PositioningData.zip()), "myvenue", ctx);
        Map<String, Object> options = new HashMap<>();
        options.put("requestPeriod", 7000);
        Client.ConfigExtra(Collections.<String, Object>singletonMap("velledor.lbs.sdk.core.MapEngineFactory:EngineOptions", options));

        // a scan made of the readings stored for the point (10,4) on L2, each 1 dB off
        File prints = new File(PositioningData.folder(), "WifiData/FingerprintData/L2/fingerprint.txt");
        String stored = Files.readAllLines(prints.toPath()).get(1);
        assertTrue(stored.startsWith("10,4 "));
        List<ScanResult> scan = new ArrayList<>();
        String[] parts = stored.split(" ");
        for (int i = 1; i < parts.length; i++) {
            ScanResult r = new ScanResult();
            r.BSSID = parts[i].split(",")[0].toUpperCase();
            r.level = Integer.parseInt(parts[i].split(",")[1]) + (i % 2 == 0 ? 1 : -1);
            r.frequency = 2437;
            r.timestamp = SystemClock.elapsedRealtime() * 1000;
            scan.add(r);
        }
        shadowOf((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);

        MapEngine engine = MapEngineFactory.Create(ctx);
        engine.initialize();
        List<Location> got = new CopyOnWriteArrayList<>();
        engine.attachLocationUpdateCallback(got::add);
        engine.start();
        ctx.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        engine.stop();

        assertFalse(got.isEmpty());
        Location at = got.get(0);
        assertEquals("L2", at.areaId);
        assertTrue(at.x + "," + at.y, Math.hypot(at.x - 10, at.y - 4) < 3);
    }

    @Test public void randomModeEngineWalksTheFirstFloorAtTheGivenSpeed() throws Exception {
        Client.Configure(new ByteArrayInputStream(PositioningData.zip()), "myvenue", RuntimeEnvironment.getApplication());
        Map<String, Object> options = new HashMap<>();
        options.put("walkingSpeedMps", 4.0);
        options.put("requestPeriod", 50);
        Map<String, Object> extra = new HashMap<>();
        extra.put("velledor.lbs.sdk.core.MapEngineFactory:EngineType", "velledor.lbs.sdk.core.PseudoMapEngine");
        extra.put("velledor.lbs.sdk.core.MapEngineFactory:EngineOptions", options);
        Client.ConfigExtra(extra);
        try {
            MapEngine engine = MapEngineFactory.Create(RuntimeEnvironment.getApplication());
            engine.initialize();
            List<Location> got = new CopyOnWriteArrayList<>();
            engine.attachLocationUpdateCallback(got::add);
            engine.start();
            Thread.sleep(600);
            engine.stop();
            assertTrue(got.size() > 3);
            Location last = null;
            for (Location at : got) {
                assertEquals("L1", at.areaId);
                assertTrue(FloorMap.isWalkable(new GeoPoint(at.x, at.y), "L1"));
                if (last != null) assertTrue(Math.hypot(at.x - last.x, at.y - last.y) <= 0.2 + 1e-9);
                last = at;
            }
            assertFalse(got.get(0).equals(last));
        } finally {
            MapEngineFactory.EngineType = null;
        }
    }
}
