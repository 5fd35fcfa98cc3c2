package com.quarelia;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Supplies a shape to paint and its bounds.
 */
public interface ShapeProvider2 {
  void update();

  /**
   * @return the shape to paint
   */
  Shape computeShape(Point start, Point end, Rectangle rect);

  Rectangle getBoundsRect();
}
