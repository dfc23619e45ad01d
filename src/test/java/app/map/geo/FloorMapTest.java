/*
 * Exercises FloorMap's static per-floor polygon maps: walls holds a floor's outline, and areas
 * holds regions the tests treat as non-walkable shops. snapToMap and isWalkable are tested against
 * them. The snap tests put polygons straight into the shared maps under floor "F". The load test
 * instead writes an outline file into a temporary site folder, points SiteConfig at it, and clears
 * both maps so loadPolygons supplies the only data.
 */
package app.map.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FloorMapTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Corners in the order (x0,y0), (x1,y0), (x1,y1), (x0,y1), going round the rectangle's edge.
     */
    static List<GeoPoint> box(double x0, double y0, double x1, double y1) {
        return Arrays.asList(new GeoPoint(x0, y0), new GeoPoint(x1, y0), new GeoPoint(x1, y1), new GeoPoint(x0, y1));
    }

    /** Floor "F": outline (0,0)-(40,20) with a shop (13,10)-(27,19) that is not walkable. */
    static void floor() {
        FloorMap.walls.put("F", Collections.singletonList(box(0, 0, 40, 20)));
        FloorMap.areas.put("F", Collections.singletonList(box(13, 10, 27, 19)));
    }

    private static void assertAt(double x, double y, GeoPoint p) {
        // In these tests latitude carries the x value and longitude the y value, each compared
        // within 1e-9.
        assertEquals(x, p.getLatitude(), 1e-9);
        assertEquals(y, p.getLongitude(), 1e-9);
        assertEquals("F", p.getLabel());
    }

    @Test public void walkablePointStaysAndPointInAShopLeavesItByItsNearestSide() {
        floor();
        // (5,4) lies inside the outline and outside the shop, so it comes back unchanged.
        assertAt(5, 4, FloorMap.snapToMap(new GeoPoint(5, 4, "F")));
        // nearest side y=10, 2 away: moved through it, 9 past
        assertAt(20, 1, FloorMap.snapToMap(new GeoPoint(20, 12, "F")));
    }

    @Test public void pointOffTheMapIsPulledInsideTheOutline() {
        floor();
        // (45,5) is 5 beyond the right edge x=40; the expected x=31 lies 9 inside it, the same 9
        // margin the shop case moves past its side.
        assertAt(31, 5, FloorMap.snapToMap(new GeoPoint(45, 5, "F")));
    }

    @Test public void aTrailingBlankLineInAnOutlineFileStillLoadsTheFloor() throws Exception {
        // An empty inConstraints folder for floor F is created alongside the outConstraints folder
        // that holds the outline.
        tmp.newFolder("S", "Constraint", "inConstraints", "F");
        File outline = new File(tmp.newFolder("S", "Constraint", "outConstraints", "F"), "outline.txt");
        // The final "" makes the file end with a blank line after the four corners.
        Files.write(outline.toPath(), Arrays.asList("0 0", "40 0", "40 20", "0 20", ""));
        SiteConfig.RootPath.rootDir = tmp.getRoot() + "/";
        SiteConfig.SiteData.siteName = "S";
        SiteConfig.SiteData.siteNames.clear();
        SiteConfig.SiteData.siteNames.add("F");
        SiteConfig.SiteData.initPaths();
        // Both maps are static, so they are cleared to drop polygons that other tests put there.
        FloorMap.walls.clear();
        FloorMap.areas.clear();
        FloorMap.loadPolygons();
        assertTrue(FloorMap.isWalkable(new GeoPoint(5, 4), "F"));
    }
}
