/*
 * Checks that the magnetic location estimator ranks a heatmap point among its floor's top
 * candidates when readings matching that point are propagated. It also checks how the estimator
 * behaves when the heatmap files are missing or one line in them is broken. Each test first calls
 * site to set the shared static RootPath and SiteData settings, and only then builds a
 * LocationEstimator. Tests that damage data copy the venue files into a temporary folder, change
 * one line, and move rootDir there. initPaths must run again after that move so the derived paths
 * follow it.
 */
package app.magnetic.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.RootPath;
import app.map.geo.SiteConfig.SiteData;
import app.model.Position3D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stubserver.venue.PositioningData;

public class LocationEstimatorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Points SiteData at the venue's data folder, or at a site without files. */
    private static void site(String name) {
        File data = PositioningData.folder();
        // rootDir is the data folder's parent with a trailing slash, and siteName defaults to the
        // folder's own name, so together they lead back to that folder; a name such as
        // "no-such-site" leads to a folder with no files.
        RootPath.rootDir = data.getParent() + "/";
        SiteData.siteName = name == null ? data.getName() : name;
        // siteNames is static and shared by every test, so it is cleared before L1 and L2 are
        // added, otherwise floors left by an earlier test would remain.
        SiteData.siteNames.clear();
        SiteData.siteNames.addAll(Arrays.asList("L1", "L2"));
        SiteData.HeatmapFiles.neighborCount = 4;
        // initPaths runs last so the file paths it derives use the root, site name and neighbour
        // count set just above.
        SiteData.initPaths();
    }

    @Test public void repeatedReadingOfAHeatmapPointMakesItATopCandidateOnItsFloor() {
        site(null);
        LocationEstimator estimator = new LocationEstimator();
        // heatmap line 13: L2 point (10,4)
        for (int i = 0; i < 3; i++) {
            estimator.propagate(new Position3D(43.09f, -36.98f, 22.12f, null));
        }
        // The same reading was propagated three times before the candidates are read; the test
        // expects L2's point (10,4) to rank and L1 to have no candidate at all.
        Map<String, List<GeoPoint>> top = estimator.topCandidates();
        // The L2 list is the failure message, so a failing run shows which points did rank.
        assertTrue(top.get("L2").toString(), top.get("L2").contains(new GeoPoint(10, 4, "L2")));
        assertTrue(top.get("L1").isEmpty());
    }

    @Test public void withoutHeatmapFilesEveryFloorHasNoCandidate() {
        site("no-such-site");
        Map<String, List<GeoPoint>> top = new LocationEstimator().topCandidates();
        // Both configured floors still appear as keys, each mapped to an empty list, rather than
        // the map being empty.
        assertEquals(2, top.size());
        assertTrue(top.get("L1").isEmpty() && top.get("L2").isEmpty());
    }

    @Test public void aPointWithAnEmptyNeighbourLineDoesNotStopTheOthersBeingEstimated() throws Exception {
        site(null);
        // The folder chain siteName/MagData/Heatmap under the temporary root is the layout the
        // test relies on the estimator reading once rootDir points here.
        Path heatmap = tmp.newFolder(SiteData.siteName, "MagData", "Heatmap").toPath();
        Files.copy(Paths.get(SiteData.HeatmapFiles.heatmapPath()), heatmap.resolve("heatmap.txt"));
        List<String> neighbors = Files.readAllLines(Paths.get(SiteData.HeatmapFiles.neighborPath()));
        // Index 0 is the neighbour file's first line; blanking it leaves that point's entry empty
        // while every other line is unchanged.
        neighbors.set(0, ""); // L1 point (5,4) has no neighbours
        Files.write(heatmap.resolve("neighbor.txt"), neighbors);
        // rootDir moves only after the original files were read from the old root; initPaths then
        // recomputes the paths from the new root.
        RootPath.rootDir = tmp.getRoot() + "/";
        SiteData.initPaths();
        LocationEstimator estimator = new LocationEstimator();
        estimator.propagate(new Position3D(43.09f, -36.98f, 22.12f, null)); // heatmap line 13
        assertTrue(estimator.topCandidates().get("L2").contains(new GeoPoint(10, 4, "L2")));
    }

    @Test public void aBadHeatmapLineLeavesThePointsBeforeItEstimated() throws Exception {
        site(null);
        Path heatmap = tmp.newFolder(SiteData.siteName, "MagData", "Heatmap").toPath();
        List<String> points = Files.readAllLines(Paths.get(SiteData.HeatmapFiles.heatmapPath()));
        // Zero-based index 13 is the heatmap's fourteenth line, the one just after the point the
        // reading below matches.
        points.set(13, "not a point"); // loading stops before line 14, a neighbour of line 13
        Files.write(heatmap.resolve("heatmap.txt"), points);
        // The neighbour file is copied whole, so it still names points that the shortened heatmap
        // never loads.
        Files.copy(Paths.get(SiteData.HeatmapFiles.neighborPath()), heatmap.resolve("neighbor.txt"));
        RootPath.rootDir = tmp.getRoot() + "/";
        SiteData.initPaths();
        LocationEstimator estimator = new LocationEstimator();
        estimator.propagate(new Position3D(43.09f, -36.98f, 22.12f, null)); // heatmap line 13
        assertTrue(estimator.topCandidates().get("L2").contains(new GeoPoint(10, 4, "L2")));
    }
}
