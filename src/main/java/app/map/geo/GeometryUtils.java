package app.map.geo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GeometryUtils {
  /**
   * compute Mean Value
   * @param v array
   * @param start the start index
   * @param end the end index (not included)
   * @return Mean Value
   */
  public static double mean(List<Double> v, int start, int end) {
    double sum = 0;
    for (int i = start; i < end; ++i)
      sum += v.get(i);
    // An empty range divides 0 by 0 and yields NaN. Example: {2,4,6} over [0,3) gives 4.
    return sum / (end-start);
  }

  /**
   * compute Standard Deviation
   * @param v array
   * @param start the start index
   * @param end the end index (not included)
   * @return Standard Deviation
   */
  public static double standardDeviation(List<Double> v, int start, int end) {
    double m = mean(v, start, end);
    double sum = 0;
    for (int i = start; i < end; ++i) {
      double tmp = v.get(i)-m;
      sum += tmp*tmp;
    }
    // Population form, dividing by n. Example: {2,4,6} gives sqrt(8/3), about 1.63.
    return Math.sqrt(sum / (end-start));
  }

  /** x1 != x2 -> the slope of two points
   * and x1 == x2 -> NAN
   */
  public static double slope(GeoPoint p1, GeoPoint p2) {
    // Latitude acts as x and longitude as y. Near-equal x within 1E-6 counts as vertical.
    if (Math.abs(p1.getLatitude() - p2.getLatitude()) < 1E-6) {
      return Double.NaN;
    } else {
      return ((p1.getLongitude() - p2.getLongitude()) * 1. / (p1.getLatitude() - p2.getLatitude()));
    }
  }

  /**
   * Whether a point is on line segment
   */
  public static boolean isOnSegment(GeoPoint p, GeoPoint _p1, GeoPoint _p2) {
    double x = p.getLatitude(), y = p.getLongitude();
    double x1 = _p1.getLatitude(), y1 = _p1.getLongitude();
    double x2 = _p2.getLatitude(), y2 = _p2.getLongitude();

    // judge if point is on the line
    double d = Math.abs(x * y2 - y * x2 - (x1 * y2 - y1 * x2) + (x1 * y - y1 * x));
    if (d < 1E-6) {
      // judge if x is between x1 and x2
      if (Math.abs(x1 - x) < 1E-6) {
        // Bounds are inclusive, so the endpoints count as on the segment.
        return (y1<=y && y<=y2) || (y2<=y && y<=y1);
      } else {
        return (x1<=x && x<=x2) || (x2<=x && x<=x1);
      }
    } else {
      return false;
    }
  }

  /**
   * which side of the line
   */
  public static int sideOfLine(GeoPoint p, GeoPoint p1, double slope) {
    // For a NaN slope the line is vertical and the test compares x only. Otherwise v is the
    // vertical offset from the line.
    double v;
    if (Double.isNaN(slope))
      v = p.getLatitude() - p1.getLatitude();
    else
      v = p.getLongitude() - (slope * (p.getLatitude() - p1.getLatitude()) + p1.getLongitude());

    if (Math.abs(v) < 1E-6) {
      return 0;
    } else {
      return v < 0 ? -1 : 1;
    }
  }

  /**
   * judge if the point is inside polygons
   * using Random-Line Infinite Judgment
   */
  public static boolean isInsidePolygon(List<GeoPoint> polygon, GeoPoint point) {
    // whether on polygon
    for (int i = 0; i < polygon.size(); ++i) {
      // A point on any edge is reported as not inside.
      if (isOnSegment(point, polygon.get(i), polygon.get((i + 1) % polygon.size()))) {
        return false;
      }
    }

    // random line slope
    List<Double> polygonSlope = new ArrayList<Double>();
    for (int i = 0; i < polygon.size(); ++i) {
      double slope = slope(polygon.get(i), polygon.get((i + 1) % polygon.size()));
      if (!Double.isNaN(slope)) {
        polygonSlope.add(slope);
      }
    }

    // Starts at slope 0 and grows by a positive random step on each try. It stops only when the
    // line through the point runs parallel to no edge and passes through no vertex, so every
    // crossing is unambiguous.
    double randomSlope = 0.;
    Random randomGenerator = new Random();
    while (true) {
      boolean notRepeatSlope = true;
      for(double slope: polygonSlope) {
        if (Math.abs(slope - randomSlope) < 1E-6) {
          notRepeatSlope = false;
          break;
        }
      }
      if(notRepeatSlope) {
        boolean notOnSlope = true;
        for (GeoPoint p: polygon) {
          if (sideOfLine(p, point, randomSlope) == 0) {
            notOnSlope = false;
            break;
          }
        }
        if(notOnSlope) {
          break;
        }
      }
      randomSlope += randomGenerator.nextDouble() + 1E-6;
    }
    // judge the sides of polygon
    int numLineLeftPolygon = 0, numLineRightPolygon = 0;
    for (int i = 0; i < polygon.size(); ++i) {
      GeoPoint p1 = polygon.get(i), p2 = polygon.get((i + 1) % polygon.size());
      boolean isOnRightSide1 = sideOfLine(p1, point, randomSlope) > 0;
      boolean isOnRightSide2 = sideOfLine(p2, point, randomSlope) > 0;
      // An edge counts only when its two ends lie strictly on opposite sides of the line.
      if ((isOnRightSide1 && !isOnRightSide2) || (isOnRightSide2 && !isOnRightSide1)) {
        double slope = slope(p1, p2);
        double crossPointLatitude = Double.isNaN(slope) ? p1.getLatitude() :
                (-p1.getLatitude() * slope + p1.getLongitude() + point.getLatitude() * randomSlope - point.getLongitude()) / (randomSlope-slope);
        if (point.getLatitude() < crossPointLatitude) {
          ++numLineRightPolygon;
        } else {
          ++numLineLeftPolygon;
        }
      }
    }
    // Requires an odd crossing count on both sides of the point, not just one.
    return numLineLeftPolygon%2==1 && numLineRightPolygon%2==1;
  }

  public static boolean segmentsIntersect(GeoPoint p1, GeoPoint p2, GeoPoint p3, GeoPoint p4) {
    double a1, b1, c1; // a1x + b1y = c1 -> 1st line
    double a2, b2, c2; // a2x + b2y = c2 -> 2nd line
    if (Math.abs(p1.getLatitude() - p2.getLatitude()) < 1E-6) {
      // vertical
      a1 = 1;
      b1 = 0;
    } else {
      // With b = 1, a equals minus the slope, so the line becomes a*x + y = c.
      a1 = (p2.getLongitude() - p1.getLongitude()) / (p1.getLatitude() - p2.getLatitude());
      b1 = 1;
    }
    c1 = a1 * p1.getLatitude() + b1 * p1.getLongitude();
    if (Math.abs(p3.getLatitude() - p4.getLatitude()) < 1E-6) {
      // vertical
      a2 = 1;
      b2 = 0;
    } else {
      a2 = (p4.getLongitude() - p3.getLongitude()) / (p3.getLatitude() - p4.getLatitude());
      b2 = 1;
    }
    c2 = a2 * p3.getLatitude() + b2 * p3.getLongitude();

    double x, y;
    double d = a1 * b2 - a2 * b1;
    // Only exactly parallel lines are rejected; collinear overlapping segments also return false.
    if (d == 0) {
      return false; //two lines are parallel
    } else {
      // Cramer's rule. Example: (0,0)-(2,2) against (0,2)-(2,0) gives d = -2 and meets at (1,1).
      x = (b2 * c1 - b1 * c2) / d;
      y = (a1 * c2 - a2 * c1) / d;
      // Inclusive bounds on both segments, so touching endpoints count as an intersection.
      return x >= Math.min(p1.getLatitude(), p2.getLatitude()) && x <= Math.max(p1.getLatitude(), p2.getLatitude()) &&
              y >= Math.min(p1.getLongitude(), p2.getLongitude()) && y <= Math.max(p1.getLongitude(), p2.getLongitude()) &&
              x >= Math.min(p3.getLatitude(), p4.getLatitude()) && x <= Math.max(p3.getLatitude(), p4.getLatitude()) &&
              y >= Math.min(p3.getLongitude(), p4.getLongitude()) && y <= Math.max(p3.getLongitude(), p4.getLongitude());
    }
  }
}
