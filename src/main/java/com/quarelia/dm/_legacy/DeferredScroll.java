package com.quarelia.dm._legacy;

import java.awt.Rectangle;

/** Scrolls a flow panel to the given areas once it has a size, unless another scroll was asked for meanwhile. */
class DeferredScroll implements Runnable {

	final FlowPanel panel;

	final int revision;

	final Rectangle[] rectangles;

	DeferredScroll(FlowPanel panel, int revision, Rectangle[] rectangles) {
		this.panel = panel;
		this.revision = revision;
		this.rectangles = rectangles;
	}

	@Override
	public void run() {
		if (panel.revision == revision) {
			panel.scrollToRectangles(rectangles);
		}
	}
}
