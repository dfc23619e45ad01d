package com.galvetro.sdk;

import java.util.Iterator;
import java.util.List;

/** Utility functions for geo calculations */
class GeoUtils {
  /*
   * Point in a ring check
   */

  // Check if point lies inside a ring of x/y pairs, using a winding number over the ring's edges
  public static boolean containsPoint(double x, double y, List<Double> ring) {
    // null check
    if (ring == null) {
      return false;
    }

    // empty check
    if (ring.size() == 0) {
      return false;
    }

    // point check
    if (ring.size() == 2) {
      // Two values form a single point, matched within 1e-6 on each axis.
      return Math.abs(x - ring.get(0)) < 1e-6f && Math.abs(y - ring.get(1)) < 1e-6f;
    }

    // segment check
    if (ring.size() == 4) {
      // Four values form a segment, tested with isOnSegment.
      return isOnSegment(
          x, y, ring.get(0), ring.get(1), /* segment point 1 */ ring.get(2), ring.get(3));
    }

    // Walk the edges, closing the ring back to the first point
    boolean isLast = false;
    // The ring is a flat x,y list. The loop adds the closing edge itself, so the first point need
    // not be repeated at the end.
    Iterator<Double> it = ring.iterator();
    double lastX = it.next();
    double lastY = it.next();
    int check = 0;
    while (true) {
      double nextX, nextY;
      if (it.hasNext()) {
        nextX = it.next();
        nextY = it.next();
      } else {
        nextX = ring.get(0);
        nextY = ring.get(1);
        isLast = true;
      }
      // An upward crossing with the point to the left adds one, and a downward crossing with it to
      // the right subtracts one. Any non-zero total counts as inside.
      if (lastY <= y) {
        if (nextY > y && orientation(lastX, lastY, nextX, nextY, x, y) > 0) {
          check++;
        }
      } else if (nextY <= y && orientation(lastX, lastY, nextX, nextY, x, y) < 0) {
        check--;
      }

      if (isLast) {
        break;
      }
      lastX = nextX;
      lastY = nextY;
    }

    return check != 0;
  }

  // Checks if point q lies on the line segment 'pr'
  public static boolean isOnSegment(double qx, double qy, double px, double py, double rx,
      double ry) {
    // A point that is not collinear within the tolerance is off the segment.
    if (orientation(px, py, rx, ry, qx, qy) != 0) {
      return false;
    }

    // Create the vector from pr
    double ry_py = ry - py;
    double rx_px = rx - px;

    // Create the vector from pq
    double qx_px = (qx - px);
    double qy_py = (qy - py);
    double dot = (rx_px * qx_px + ry_py * qy_py);

    // A negative dot product puts q before p.
    if (dot <= -1e-6f) {
      return false;
    }

    // The added tolerance makes q equal to r fail the next test, so p counts as on the segment but
    // r does not.
    dot += 1e-6f;
    if (dot >= rx_px * rx_px + ry_py * ry_py) {
      return false;
    }

    return true;
  }

  // returns the orientation of the provided ordered triplet, this is used to determine if and how a
  // series of points forms a curve
  private static int orientation(
      double lastX, double lastY, double nextX, double nextY, double x, double y) {
    // Cross product of edge and point vectors, positive when the point is left of the edge. For
    // example, edge (0,0)->(1,0) with point (0,1) gives 1.
    double cross = ((nextX - lastX) * (y - lastY) - (x - lastX) * (nextY - lastY));
    // Values within 1e-6 of zero count as collinear.
    if (cross <= -1e-6f) {
      return -1;
    }
    if (cross >= 1e-6f) {
      return 1;
    }
    return 0;
  }
}
