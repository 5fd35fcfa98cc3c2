/*
 * Holds a shape with a color: transform maps it through an AffineTransform into a path simplified
 * with tolerance 1.0, and paint strokes that result, so transform must run before paint.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

class ShapeOutline {
  Shape shape;
  Shape transformedShape;
  Color color;

  void transform (AffineTransform t) {
    ArrayList points = new ArrayList<>(100);
    com.quarelia.util.SimplifiedPath path = new com.quarelia.util.SimplifiedPath(shape, t, points);
    transformedShape = path.simplify(1.0F, points, new ArrayList(100));
  }

  void paint (Graphics2D g) {
    g.setColor(color);
    g.draw(transformedShape);
  }

}
