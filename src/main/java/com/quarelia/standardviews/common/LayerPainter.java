package com.quarelia.standardviews.common;

import java.awt.Graphics2D;

/**
 * Paints the layers of a chart ({@link ChartModel#layerPainter}) into another graphics, the
 * background or the foreground ones, selected items or all.
 */
public interface LayerPainter {

	void paintLayer(Graphics2D g, boolean background, boolean selectedOnly);
}
