/*
 * Computes once the slope and y-intercept of the line through a segment's two end points.
 */
package com.quarelia.util;

import java.awt.geom.Line2D;

class LineEquation
{
  final float slope;
  final float intercept;

  LineEquation (Line2D.Float line)
  {
    float dx = line.x2 - line.x1;
    slope = (line.y2 - line.y1) / dx;
    intercept = line.y1 - (line.x1 * slope);
  }
}
