package velledor.lbs.sdk.core;

import android.content.Context;

import app.TimedWorker;
import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.SiteData;

import java.util.Random;

import velledor.lbs.sdk.data.Location;

/**
 * The engine of the random mock mode (MapEngineFactory.EngineType): a walker that starts at the
 * first connection point of the site's first floor and wanders its walkable area at
 * "walkingSpeedMps" metres a second (times the floor's scale), turning at random and at walls,
 * and reports where it is every "requestPeriod" ms (default 1000).
 */
public class PseudoMapEngine extends MapEngine {
    private final Random random = new Random();
    private TimedWorker walker;
    private String floor;
    private double x, y, heading;

    public PseudoMapEngine(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
        floor = SiteData.siteNames.get(0);
        GeoPoint start = SiteData.pathsBySite.get(floor).get(0);
        x = start.getLatitude();
        y = start.getLongitude();
        heading = random.nextDouble() * 2 * Math.PI;
        Object period = MapEngineFactory.EngineOptions.get("requestPeriod");
        final long periodMs = period instanceof Number ? ((Number) period).longValue() : 1000L;
        Object speed = MapEngineFactory.EngineOptions.get("walkingSpeedMps");
        final double step = (speed instanceof Number ? ((Number) speed).doubleValue() : 1.0)
                * SiteData.siteThresholds.get(floor) * periodMs / 1000.0;
        walker = new TimedWorker(periodMs) {
            @Override
            protected void process() {
                walk(step);
            }
        };
    }

    private void walk(double step) {
        heading += (random.nextDouble() - 0.5) * 0.6;
        double nx = x + Math.cos(heading) * step;
        double ny = y + Math.sin(heading) * step;
        if (FloorMap.isWalkable(new GeoPoint(nx, ny), floor)) {
            x = nx;
            y = ny;
        } else {
            heading = random.nextDouble() * 2 * Math.PI;
        }
        report(new Location(x, y, floor, SiteData.Thresholds.stepSize));
    }

    @Override
    public void start() {
        walker.start();
    }

    @Override
    public void stop() {
        walker.stop();
    }
}
