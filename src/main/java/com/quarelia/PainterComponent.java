/*
 * Transparent component that hands all painting to the ChartBuilder in its public painter field,
 * calling prepare before paint on each repaint.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class PainterComponent extends JComponent {
   public ChartBuilder painter;

   public PainterComponent() {
      this.setOpaque(false);
   }

   @Override
   protected void paintComponent(Graphics graphics) {
      // painter must be assigned before the first paint; while it is null this throws
      // NullPointerException.
      this.painter.prepare();
      this.painter.paint((Graphics2D)graphics);
   }

   @Override
   public boolean isOptimizedDrawingEnabled() {
      // Returning false tells Swing that children may overlap, so repaints are not optimised as if
      // they could not.
      return false;
   }
}
