package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.SingleImagePanel;

import java.awt.Dimension;

class RScriptConfigPanel$5 extends SingleImagePanel {
	final RStatisticsPanel outer;

	RScriptConfigPanel$5(RStatisticsPanel outer) {
		this.outer = outer;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = 100;
		return d;
	}
}
