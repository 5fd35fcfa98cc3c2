package com.quarelia.standardviews.common;

import com.quarelia.util.ViewTransform;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class PlotItem {
	protected BaseStandardView2 plot;
	protected boolean visible = true;
	protected final String name;
	protected Rectangle2D.Float bounds = null;
	
	public PlotItem(BaseStandardView2 plot, String name) {
		this.plot = plot;
		this.name = name;
	}
	public BaseStandardView2 getPlot() {
		return plot;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean newValue) {
		this.visible = newValue;
	}
	
	public String getName() { return name; }
	/** Returns this item's bounds as a float rectangle (may be null). */
	public Rectangle2D.Float getBounds4() { return ViewTransform.copyToRectangle2DFloat(this.bounds); }

	/** Sets this item's bounds and notifies the plot if they changed. */
	public void setBounds(Rectangle2D bounds) {
		final Rectangle2D.Float newBounds = ViewTransform.toRectangle2DFloat(bounds);
		if (newBounds == this.bounds) return;
		if (newBounds != null && this.bounds != null && newBounds.equals(this.bounds)) return;
		this.bounds = newBounds;
		this.plot.childChanged(this);
	}

	public void updateBounds(Rectangle2D.Float oldViewBounds, Rectangle2D.Float newViewBounds) {}

	/** Called when the plot lays out its children, with the visible model bounds and the plot's pixel bounds. */
	public void layout(Rectangle2D.Float viewBounds, Rectangle pixelBounds) {}

	public void paint(Graphics2D initialG) {}

} // End of PlotItem
