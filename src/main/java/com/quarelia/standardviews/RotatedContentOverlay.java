/*
 * Paints a panel turned a quarter turn counter-clockwise inside a rectangle, then a faint black
 * frame over it and, while highlighted, a half-transparent fill. The panel is laid out once, in
 * small mode and non-opaque, when the overlay is built.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.RenderHints2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class RotatedContentOverlay extends ShapePainter {

  private StandardViewPanel2 content;
  private Rectangle rotatedBounds;
  
  RotatedContentOverlay(Rectangle shape, PaintCache paintFactory, StandardViewPanel2 content, Measure2 measure) {
    super(shape, paintFactory, true, true, true, measure);
    this.content = content;
    rotatedBounds = new Rectangle(shape);
    content.setMode(PanelLayout.STANDARD_SMALL);
    content.setOpaque(false);
    // width and height are swapped because the content is painted rotated
    content.setBounds(0, 0, shape.height, shape.width);
    content.doLayout();
  }
  

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    RenderHints2.applyHints(g2, true, false, false);
    g2.clip(rotatedBounds);
    g2.translate(rotatedBounds.x, rotatedBounds.y);
    g2.rotate(-Math.PI / 2);
    // These steps map panel point (px,py) to screen point (x+py, y+h-px); for example, for a
    // 40x100 rectangle at (10,20), the panel origin lands at (10,120), the bottom-left corner.
    g2.translate(-rotatedBounds.height, 0);
    content.paintComponent(g2);
    g2.dispose();

    // A new copy starts without the rotation and clip, so the frame is drawn in screen
    // coordinates.
    g2 = (Graphics2D) g.create();
    Rectangle dots = (Rectangle) shape;

    g2.setColor(Color.black);
    g2.setComposite(AlphaComposite.getInstance(
        AlphaComposite.SRC_OVER, 0.20f));
    g2.drawRect(dots.x, dots.y, dots.width, dots.height);

    if (isHighlighted()) {
      g2.setComposite(AlphaComposite.getInstance(
          AlphaComposite.SRC_OVER, 0.50f));
      g2.setColor(ColorStyle.plainColor);
      g2.fillRect(dots.x, dots.y, dots.width, dots.height);
    }

    g2.dispose();
  }
  
 
}
