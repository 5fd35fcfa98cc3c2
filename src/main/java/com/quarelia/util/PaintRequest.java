package com.quarelia.util;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * A request to paint an image into a region of a component, waiting in the component's list of the render
 * scheduler until the image is loaded at the size of the region.
 */
class PaintRequest extends BaseTask2 {

	final ImageCanvas target;
	final JComponent component;
	final Rectangle region;
	final Rectangle bounds;
	final boolean context;
	final Object key;

	PaintRequest(final ImageCanvas target, final JComponent component, final Rectangle region, final boolean fillBackground, final Object key) {
		this.target = target;
		this.component = component;
		this.region = new Rectangle(region);
		this.bounds = this.region;
		this.context = fillBackground;
		this.key = key;
	}

	@Override
	public void execute() {
		new RepaintRunnable(this).run();
	}
}
