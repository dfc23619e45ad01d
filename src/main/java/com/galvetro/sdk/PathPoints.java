package com.galvetro.sdk;

import com.mapbox.geojson.Point;

import java.util.ArrayList;

/** Stores points making up a path and a current index */
class PathPoints {
  /**
   * Both lists are null until something assigns them.
   */
  public ArrayList<Point> points, boundaryPoints;
  public int index = 0;
}
