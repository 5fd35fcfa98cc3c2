package com.quarelia.standardviews;

import java.awt.Graphics;

/**
 * This panel does not draw anything, allowing the underlying image to be visible
 */
@SuppressWarnings("serial")
class TransparentPane extends ChartPanelBase {
	
	final ChartCanvas _ctx;

	TransparentPane(ChartCanvas p) {
		super(p);
		_ctx = p;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// don't paint anything
	}
	
}
