/*
 * Loads outer polygons per floor into walls and inner polygons into areas from coordinate text
 * files, then answers map queries against them. snapToMap, isWalkable and getPolygons look up a
 * floor's lists in these shared static maps, so loadPolygons has to run first. snapToMap keeps a
 * point that lies inside an outer polygon and outside every inner one. Otherwise it hands the
 * relevant polygons to nearestPointOnPolygons, which pushes the point past the closest edge.
 * isWalkable applies the same inside-outer, outside-inner rule as a yes/no answer.
 */
package app.map.geo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FloorMap {
  /**
   * Outer polygons per floor name, from the out-constraint files; a point must lie inside one of
   * them to be walkable.
   */
  public static Map<String, List<List<GeoPoint>>> walls = new HashMap<String, List<List<GeoPoint>>>();
  /**
   * Inner polygons per floor name, from the in-constraint files; a point inside one of them is not
   * walkable and is pushed out by snapToMap.
   */
  public static Map<String, List<List<GeoPoint>>> areas = new HashMap<String, List<List<GeoPoint>>>();

  public FloorMap() {
  }

  public static void loadPolygons() {
    try {
      // Any unreadable file or malformed line aborts the load; floors not yet reached get empty
      // polygon lists. Blank lines are skipped.
      for (String floor : SiteConfig.SiteData.siteNames) {
        List<List<GeoPoint>> polygons = new ArrayList<List<GeoPoint>>();
        List<String> pathFiles = SiteConfig.SiteData.ConstraintPaths.getOutConstraintPaths(floor);
        if (pathFiles != null) {
          for (String path : pathFiles) {
            List<GeoPoint> polygon = new ArrayList<GeoPoint>();
            for (String line : new FileListReader(path, FileListReader.AccessMode.read).readLines()) {
              if (line.trim().isEmpty()) {
                continue;
              }
              // Each line holds two numbers split on a single space, the first used as latitude
              // and the second as longitude. For example, "12.5 30" gives GeoPoint(12.5, 30); any
              // further tokens are ignored.
              String[] coords = line.split(" ");
              polygon.add(new GeoPoint(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
            }
            // A file with only blank lines still adds an empty polygon, which isInsidePolygon
            // never reports as containing a point.
            polygons.add(polygon);
          }
        }
        // put replaces the floor's previous list, but the map is never cleared, so a floor no
        // longer listed keeps polygons from an earlier load.
        walls.put(floor, polygons);
      }

      for (String floor : SiteConfig.SiteData.siteNames) {
        List<List<GeoPoint>> polygons = new ArrayList<List<GeoPoint>>();
        List<String> pathFiles = SiteConfig.SiteData.ConstraintPaths.getInConstraintPaths(floor);
        if (pathFiles != null) {
          for (String path : pathFiles) {
            List<GeoPoint> polygon = new ArrayList<GeoPoint>();
            for (String line : new FileListReader(path, FileListReader.AccessMode.read).readLines()) {
              if (line.trim().isEmpty()) {
                continue;
              }
              String[] coords = line.split(" ");
              polygon.add(new GeoPoint(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
            }
            polygons.add(polygon);
          }
        }
        areas.put(floor, polygons);
      }
    } catch (Exception e) {
      e.printStackTrace();
      for (String floor : SiteConfig.SiteData.siteNames) {
        if (!walls.containsKey(floor)) {
          walls.put(floor, new ArrayList<List<GeoPoint>>());
        }
        if (!areas.containsKey(floor)) {
          areas.put(floor, new ArrayList<List<GeoPoint>>());
        }
      }
    }
  }

  public static GeoPoint snapToMap(GeoPoint pnt) {
    String floor = pnt.getLabel();
    List<List<GeoPoint>> polygons = walls.get(floor);
    List<List<GeoPoint>> area = areas.get(floor);
    List<List<GeoPoint>> validArea = new LinkedList<List<GeoPoint>>();
    // Only the first inner region containing the point is kept, so the point is pushed out across
    // that one region's nearest edge.
    for (List<GeoPoint> region : area) {
      if (GeometryUtils.isInsidePolygon(region, pnt)) {
        validArea.add(region);
        break;
      }
    }
    if (validArea.size() == 0) {
      boolean inside = false;
      for (List<GeoPoint> polygon : polygons) {
        if (GeometryUtils.isInsidePolygon(polygon, pnt)) {
          inside = true;
          break;
        }
      }
      if (inside) {
        // inside an outer polygon and no inner one: keep the point
        return pnt;
      } else {
        // outside every polygon: snap to the outer polygons
        validArea.addAll(polygons);
      }
    }
    return nearestPointOnPolygons(pnt, validArea);
  }

  /**
   * Projects the point onto each edge of each polygon, closing the ring from the last vertex back
   * to the first. Edges whose perpendicular foot lies outside the segment are skipped. The point
   * is then moved toward the closest remaining foot.
   */
  public static GeoPoint nearestPointOnPolygons(GeoPoint pnt, List<List<GeoPoint>> polygons) {
    GeoPoint snappedPnt = new GeoPoint();
    double shortestPath = Double.MAX_VALUE;
    for (List<GeoPoint> polygon : polygons) {
      for (int i = 0; i < polygon.size(); ++i) {
        GeoPoint p1 = polygon.get(i);
        GeoPoint p2 = polygon.get((i + 1) % polygon.size());

        double ux = pnt.getLatitude() - p1.getLatitude();
        double uy = pnt.getLongitude() - p1.getLongitude();
        double vx = p2.getLatitude() - p1.getLatitude();
        double vy = p2.getLongitude() - p1.getLongitude();

        double vLength = Math.sqrt(vx * vx + vy * vy);
        // proj is how far along the edge from p1 the point's foot falls; only values from 0 to
        // vLength lie on the segment. For the point (0,0) and the edge (5,-10)-(5,10): u=(-5,10),
        // v=(0,20), vLength=20, proj=10, so the foot is (5,0).
        double proj = (ux * vx + uy * vy) / vLength;

        if (proj < 0 || proj > vLength) {
          continue;
        }

        GeoPoint projPnt = new GeoPoint(p1.getLatitude() + vx * proj / vLength, p1.getLongitude() + vy * proj / vLength);
        double dist = pnt.distanceTo(projPnt);
        if (dist < shortestPath) {
          // dx and dy are the offsets to the foot divided by dist; multiplying them by dist + 9
          // instead of dist carries the point past the foot rather than onto it. In the example,
          // if distanceTo gives 5, the result is (14,0). A point lying on the edge has dist 0 and
          // stays where it is.
          double dx = dist == 0 ? 0 : (projPnt.getLatitude() - pnt.getLatitude()) / dist;
          double dy = dist == 0 ? 0 : (projPnt.getLongitude() - pnt.getLongitude()) / dist;
          snappedPnt.setLatitude(pnt.getLatitude() + dx * (dist + 9));
          snappedPnt.setLongitude(pnt.getLongitude() + dy * (dist + 9));
          shortestPath = dist;
        }
      }
    }
    // If no edge qualified, the coordinates remain those of new GeoPoint(); only the label is
    // copied.
    snappedPnt.setLabel(pnt.getLabel());
    return snappedPnt;
  }

  /**
   * isInsidePolygon returns false on a polygon's boundary, so a point on an outer edge is not
   * walkable, while a point on an inner edge passes the inner check.
   */
  public static boolean isWalkable(GeoPoint pnt, String floor) {
    List<List<GeoPoint>> polygons = walls.get(floor);
    List<List<GeoPoint>> patches = areas.get(floor);
    boolean isHole = true;
    for (List<GeoPoint> polygon : polygons) {
      if (GeometryUtils.isInsidePolygon(polygon, pnt)) {
        isHole = false;
        break;
      }
    }
    if (isHole) {
      return false;
    }
    for (List<GeoPoint> patch : patches) {
      if (GeometryUtils.isInsidePolygon(patch, pnt)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a new list with the floor's outer polygons first and then its inner ones; the polygon
   * lists inside it are the same objects held by the static maps.
   */
  public static List<List<GeoPoint>> getPolygons(String floor) {
    List<List<GeoPoint>> polygons = new ArrayList<List<GeoPoint>>();
    polygons.addAll(walls.get(floor));
    polygons.addAll(areas.get(floor));
    return polygons;
  }
}
