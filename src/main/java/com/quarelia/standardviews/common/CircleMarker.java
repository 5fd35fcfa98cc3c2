package com.quarelia.standardviews.common;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

public class CircleMarker extends ShapeIcon {

  // Generated circle
  final protected Ellipse2D.Float circle = new Ellipse2D.Float(0,0,0,0);

  protected CircleMarker() {
  }

  @Override
  protected void rebuild() {
    circle.width = this.size;
    circle.height = this.size;
  }

  @Override
  protected void paintShape(Graphics2D g) {
    // Really small circles are drawn as rectangles
    if (this.size<=1) {
      // Draw a single pixel
      applyStrokePaint(g);
      g.fillRect(0, 0, 1, 1);
      return;
    } else if (this.size<=2) {
      // Draw a 2x2 square
      applyStrokePaint(g);
      g.fillRect(0, 0, 2, 2);
      return;
    } else if (this.size<=3) {
      // Draw a vertical dash, with a horizontal dash in the middle
      applyStrokePaint(g);
      g.fillRect(1, 0, 1, 3);
      g.fillRect(0, 1, 3, 1);
      return;
    }

    // Fill the circle
    if (this.filled) {
      g.fill(circle);
    }

    boolean isActive = isActive();
    // Draw a lighter circle offset to the north west, to give a 3D look
    if (isActive) {
      Paint oldPaint = g.getPaint();
      if (oldPaint instanceof Color) {
        Color oldColor = (Color) oldPaint;
        // create gradient painting parameters for highlight
        Point2D.Float center = new Point2D.Float(size*0.45f, size*0.45f);
        Point2D.Float focus = new Point2D.Float(size*0.35f, size*0.35f);
        float radius = size*0.6f;
        float[] dist = new float[] {0.0f, 0.5f, 1.0f};
        float amount = 0.65f;
        Color[] colors = new Color[] {
            ColorUtil.interpolate(oldColor, Color.white, amount),
            ColorUtil.interpolate(oldColor, Color.white, amount*0.66f),
            oldColor,
        };
        // Set up gradient paint and draw the shape
        AffineTransform identity = new AffineTransform();
        EllipseGradient paint = new EllipseGradient(center, radius, focus, dist, colors, identity);
        g.setPaint(paint);
        g.fill(circle);

        // Restore the original colour
        g.setColor(oldColor);
      }
    }

    // Draw the line
    if (applyStrokePaint(g)) {
      g.draw(circle);
    }
  }

  @Override
  protected RectangularShape createBounds(float x, float y, float width, float height,
      float scaleX, float scaleY, float translateX, float translateY)
  {
    return new Ellipse2D.Float(x, y, width, height);
  }

  @Override
  protected Shape createShape() {
    return circle;
  }

}
