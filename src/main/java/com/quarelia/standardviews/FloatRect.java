package com.quarelia.standardviews;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle in float coordinates that also keeps its far corner, used as the
 * bounding box of triangles and as the cell of a quad-tree.
 */
public class FloatRect extends Rectangle2D.Float {

  public float maxX;
  public float maxY;

  /**
   * Creates a rectangle from its near corner and either its far corner
   * (<code>corners</code> true) or its width and height.
   */
  public FloatRect(float x, float y, float xOrWidth, float yOrHeight, boolean corners) {
    if (corners) {
      setRect(x, y, xOrWidth - x, yOrHeight - y);
    } else {
      setRect(x, y, xOrWidth, yOrHeight);
    }
  }

  @Override
  public void setRect(float x, float y, float w, float h) {
    super.setRect(x, y, w, h);
    this.maxX = x + w;
    this.maxY = y + h;
  }

  public float centerX() {
    return (x + maxX) / 2;
  }

  public float centerY() {
    return (y + maxY) / 2;
  }

  /**
   * Returns true when the two rectangles overlap or touch.
   */
  public boolean overlaps(FloatRect other) {
    return other.x <= maxX && x <= other.maxX && other.y <= maxY && y <= other.maxY;
  }

  public Shape toShape() {
    return new Rectangle2D.Float(x, y, width, height);
  }

  /**
   * Returns the smallest rectangle that holds both; <code>b</code> may be null.
   */
  public static FloatRect union(FloatRect a, FloatRect b) {
    if (b == null) {
      return new FloatRect(a.x, a.y, a.maxX, a.maxY, true);
    }
    return new FloatRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.maxX, b.maxX), Math.max(a.maxY, b.maxY), true);
  }
}
