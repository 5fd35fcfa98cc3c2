package com.quarelia.standardviews;

import java.awt.geom.Point2D;

import com.quarelia.util.PointHandler;

/**
 * A point in float coordinates, used as a vertex of segments and triangles.
 */
public class FloatPoint extends Point2D.Float {

  private static String[] cache;

  public FloatPoint(float x, float y) {
    super(x, y);
  }

  /**
   * Returns a copy of this point moved by the given handler, or this point
   * itself when there is no handler.
   */
  public FloatPoint transform(PointHandler h) {
    if (h == null)
      return this;
    FloatPoint p = new FloatPoint(x, y);
    h.moveTo(p);
    return p;
  }

  /**
   * True where the point lies on this one (the vertex that a boundary point is projected from).
   */
  public boolean matches(Point2D.Float point) {
    return x == point.x && y == point.y;
  }

  public static String[] getCache() {
    return cache;
  }

  public static void setCache(String[] values) {
    cache = values;
  }
}
