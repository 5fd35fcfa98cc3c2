/*
 * Interface for measuring and drawing wrapped-text headers and values; each method takes a context
 * array alongside the views and an output array for its results.
 */
package com.quarelia.standardviews;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Dimension2D;

public interface LabelRenderer {
	public abstract Object measure(Graphics g, final Font font, WrappedTextView[] headers, Object[] context, Object key, Dimension2D[] outSizes);
	public abstract void drawLabels(WrappedTextView[] headers, Object[] context, Object artifact, DocumentWriter[] outInkDimensions);
	public abstract void drawValues(WrappedTextView[] values, Object[] context, Object artifact, Connector[] outConnectors);
}
