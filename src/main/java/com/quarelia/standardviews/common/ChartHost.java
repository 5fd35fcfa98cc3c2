package com.quarelia.standardviews.common;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public interface ChartHost {

   ViewTransform getPlot();

   void setModel(StandardView2 view);

   void setViewport(Rectangle2D range);

   void setSelection(Rectangle2D range);

   void repaint();

   boolean isZoomed();

   boolean isInteractive();

   Dimension getSize();

   GraphicsConfiguration getGraphicsConfiguration();

   JComponent getCanvas();

   /** The component that shows the chart (as {@link #getCanvas()}). */
   default JComponent getChartComponent() {
      return getCanvas();
   }

   /** Maps a rectangle in data co-ordinates onto the canvas, into {@code dst}, through the plot's transform. */
   default Rectangle2D.Float transform(Rectangle2D.Float src, Rectangle2D.Float dst) {
      return getPlot().transformRect2DFloat(src, dst);
   }

   /** Maps a rectangle in data co-ordinates onto the canvas, into {@code dst} (as {@link #transform}). */
   default Rectangle2D.Float mapToView(Rectangle2D.Float src, Rectangle2D.Float dst) {
      return transform(src, dst);
   }

}
