/*
 * Paints the renderer's last shape as a highlight: a half-transparent fill in the highlight
 * colour, then an opaque outline. The caller's composite is restored afterwards.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class ShapeHighlightRenderer extends ShapeRenderer {
   private static final Color HIGHLIGHT_COLOR;

   public void paint(Graphics graphics) {
      if(this.lastShape != null) {
         Graphics2D g2 = (Graphics2D)graphics;
         Composite previousComposite = g2.getComposite();
         g2.setColor(HIGHLIGHT_COLOR);
         // Rule 3 is SRC_OVER, blended at 50% alpha.
         g2.setComposite(AlphaComposite.getInstance(3, 0.5F));
         g2.fill(this.lastShape);
         g2.setComposite(previousComposite);
         g2.draw(this.lastShape);
      }
   }

   static {
      HIGHLIGHT_COLOR = ColorStyle.plainColor;
   }
}
