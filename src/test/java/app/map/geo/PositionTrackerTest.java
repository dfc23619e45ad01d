/*
 * One test on PositionTracker: a new position is taken as is when the move since the last
 * prediction stays within a speed limit, and a far move is cut short along its own direction. The
 * sleeps put real time between calls, and the expected limit depends on that time.
 */
package app.map.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PositionTrackerTest {
    @Test public void moveWithinTheSpeedLimitIsTakenAndAFasterOneIsCut() throws Exception {
        PositionTracker tracker = new PositionTracker();
        tracker.setPosition(new GeoPoint(0, 0, "F"));
        // The first prediction fixes the starting point and time before any move is measured.
        tracker.predictPosition(1000);
        Thread.sleep(20);
        tracker.setPosition(new GeoPoint(3, 4, "F"));           // 5 away, limit at least 40
        assertEquals(new GeoPoint(3, 4, "F"), tracker.predictPosition(1000));
        Thread.sleep(20);
        tracker.setPosition(new GeoPoint(3, 4 + 1000, "F"));    // far beyond the limit: cut short on the way
        GeoPoint cut = tracker.predictPosition(1000);
        assertEquals(3, cut.getLatitude(), 1e-9);
        // x stays 3 because the move runs straight along y; the cut point must pass 43 but stop
        // short of the target at 1004.
        assertEquals(true, cut.getLongitude() > 4 + 39 && cut.getLongitude() < 4 + 1000);
    }
}
