/*
 * Draws a 4-pixel ring in the application's info colour inside the component bounds and reports a
 * square preferred size.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;

import com.quarelia.util.AppResources;

class CircleIndicator extends JComponent {
   @Override
   protected void paintComponent(Graphics graphics) {
      Graphics2D g2 = (Graphics2D)graphics;
      Color color = AppResources.getInfoColor();
      // With no info colour, nothing is drawn.
      if (color != null) {
         g2.setColor(color);
         g2.setStroke(new BasicStroke(4.0F));
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
         // A 4.0 stroke reaches 2 px either side of the path, so the 3 px inset keeps it inside:
         // for 40x40 the ellipse is 34x34 at (3,3) and the ink spans 1 to 39.
         g2.draw(new Ellipse2D.Float(3.0F, 3.0F, this.getWidth() - 6, this.getHeight() - 6));
      }
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      // The larger side wins: a preferred 20x30 becomes 30x30.
      int side = Math.max(preferredSize.width, preferredSize.height);
      return new Dimension(side, side);
   }
}
