package com.quarelia.standardviews;

import java.awt.Graphics;
import com.quarelia.standardviews.common.azalea.ContentPane;

/**
 * This panel does not draw anything, allowing the underlying image to be visible
 */
@SuppressWarnings("serial")
class TransparentPane extends ChartPanelBase {
	
	final ContentPane _ctx;

	TransparentPane(ContentPane p) {
		super(p);
		_ctx = p;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// don't paint anything
	}
	
}
