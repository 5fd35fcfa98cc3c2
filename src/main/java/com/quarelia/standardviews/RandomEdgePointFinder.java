/*
 * Picks a random point on an edge of the area's bounds. It then tests 100 steps from origin along
 * origin minus that point and returns the first point the area contains, or null.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

public class RandomEdgePointFinder<T> extends PointSampler<T>
  {

  @Override
  protected Point samplePoint(Point origin, ClickableArea area, Random random)
    {
    double endX;
    double endY;
    String F = PointSampler.getPrefix();
    Rectangle bounds = area.realBounds;
    // side is uniform in [0, 4). With a null prefix, below 1 picks the top edge, below 2 the
    // bottom, below 3 the left, and otherwise the right. With a non-null prefix, every case ends
    // on the right edge.
    double side = random.nextDouble() * 4.0f;
    edge:
      {
      if (side < 1)
        {
        endX = random.nextDouble() * bounds.getWidth();
        endY = 0.0;
        if (F == null)
          break edge;
        }
      if (side < 2)
        {
        endX = random.nextDouble() * bounds.getWidth();
        endY = bounds.getHeight();
        if (F == null)
          break edge;
        }
      if (side < 3)
        {
        endX = 0.0;
        endY = random.nextDouble() * bounds.getHeight();
        if (F != null)
          {
          endX = bounds.getWidth();
          endY = random.nextDouble() * bounds.getHeight();
          }
        }
      else
        {
        endX = bounds.getWidth();
        endY = random.nextDouble() * bounds.getHeight();
        }
      }
    int steps = 100;
    for (int step = 0; step < steps; step++)
      {
      double d = (double) step / (double) steps;
      int x = (int) (origin.x + (origin.x - endX)*d);
      int y = (int) (origin.y + (origin.y - endY)*d);
      if (area.containsPoint(x, y)) return new Point(x, y);
      // With a non-null prefix, only step 0, the origin itself, is tested.
      if (F != null)
        break;
      }
    // The empty string set here is non-null for later calls.
    if (Bean.getRegistryInstance() == null)
      PointSampler.setPrefix("");
    return null;
    }

  }
