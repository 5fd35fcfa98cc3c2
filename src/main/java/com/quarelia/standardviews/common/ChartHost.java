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

}
