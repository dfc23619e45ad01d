/*
 * Builds a walk graph from shared static FloorMap and SiteData state and reads GraphBuilder's
 * private static adjacency arrays by reflection. Floors A and B get the same 10-by-10 outline with
 * a shop strip inside it. Four path nodes on A and two transport links are added, and buildGraph
 * then fills neighborIndices and neighborCosts. These are parallel arrays: costs[i].get(k) is the
 * cost of the edge to links[i].get(k).
 */
package app.map.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.map.geo.FloorMap;
import app.map.geo.GeoPoint;
import app.map.geo.SiteConfig.SiteData;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class GraphBuilderTest {
    private static List<GeoPoint> box(double x0, double y0, double x1, double y1) {
        return Arrays.asList(new GeoPoint(x0, y0), new GeoPoint(x1, y0), new GeoPoint(x1, y1), new GeoPoint(x0, y1));
    }

    @SuppressWarnings("unchecked")
    private static <T> T graph(String name) throws Exception {
        // The field is static, hence get(null); the unchecked cast relies on the caller asking for
        // the right type.
        Field f = GraphBuilder.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    @Test public void visiblePointsOfAFloorAndLinkEndsAreJoinedButNotThroughAShopOrToAShop() throws Exception {
        for (String floor : new String[] {"A", "B"}) {
            FloorMap.walls.put(floor, Collections.singletonList(box(0, 0, 10, 10)));
            FloorMap.areas.put(floor, Collections.singletonList(box(4, 0.5, 6, 8)));
            // Threshold 2 on each floor; the test expects a walked edge to cost its length divided
            // by it, e.g. 7 / 2 = 3.5.
            SiteData.siteThresholds.put(floor, 2f);
        }
        // pathsBySite and transportLinks are static, so both are cleared before this test's nodes
        // go in.
        SiteData.pathsBySite.clear();
        // nodes 1..4 on A: (2,2) and (8,2) have the shop between them
        SiteData.pathsBySite.put("A", Arrays.asList(new GeoPoint(2, 2, "A"), new GeoPoint(8, 2, "A"),
                new GeoPoint(2, 9, "A"), new GeoPoint(8, 9, "A")));
        SiteData.transportLinks.clear();
        // nodes 5,6: a lift A(2,9) - B(2,9); nodes 7,8: a link whose A end lies in the shop
        SiteData.transportLinks.add(new TransportLink(new GeoPoint(2, 9, "A"), new GeoPoint(2, 9, "B"), 7, "lift", "Switch_0"));
        // (5,5) lies inside the shop box, which spans x 4 to 6 and y 0.5 to 8.
        SiteData.transportLinks.add(new TransportLink(new GeoPoint(5, 5, "A"), new GeoPoint(5, 5, "B"), 7, "lift", "Switch_1"));
        GraphBuilder.buildGraph();

        List<Integer>[] links = graph("neighborIndices");
        List<Double>[] costs = graph("neighborCosts");
        // The segment from (2,2) to (8,2) runs at y=2 and crosses the shop between x=4 and x=6.
        assertFalse(links[1].contains(2));                       // through the shop
        assertTrue(links[1].contains(3));                        // (2,2)-(2,9): 7 long, scale 2
        assertEquals(3.5, costs[1].get(links[1].indexOf(3)), 1e-9);
        // (2,9)-(8,9) passes above the shop's top edge at y=8, so nodes 3 and 4 are joined in both
        // directions.
        assertTrue(links[4].contains(3) && links[3].contains(4));
        assertTrue(links[5].contains(6) && links[6].contains(5)); // the lift, both ways, at its weight
        // A lift edge costs its weight 7, not its length, which is 0 here because both ends share
        // (2,9).
        assertEquals(7.0, costs[6].get(links[6].indexOf(5)), 1e-9);
        assertTrue(links[7].isEmpty());                           // not walkable: no edge at all
        assertFalse(links[8].contains(7));
    }
}
