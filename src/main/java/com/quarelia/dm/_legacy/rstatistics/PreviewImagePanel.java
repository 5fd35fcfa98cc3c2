/*
 * Image panel for previews that keeps the width its base class prefers but fixes the height.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.SingleImagePanel;

import java.awt.Dimension;

class PreviewImagePanel extends SingleImagePanel {
	final RStatisticsPanel outer;

	PreviewImagePanel(RStatisticsPanel outer) {
		this.outer = outer;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Fixed at 100 whatever the image's own height.
		d.height = 100;
		return d;
	}
}
