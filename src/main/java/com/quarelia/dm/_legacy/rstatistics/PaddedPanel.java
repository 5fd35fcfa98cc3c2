/*
 * Panel that reports its layout's preferred size plus 10 pixels in each direction, giving its
 * contents a fixed margin.
 */
package com.quarelia.dm._legacy.rstatistics;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {
	final StatisticsActionPanel owner;
	
	PaddedPanel(StatisticsActionPanel o, LayoutManager lm) {
		super(lm);
		owner = o;
	}
	
	@Override
	public Dimension getPreferredSize() {
        Dimension rv = super.getPreferredSize();
		rv.width  += 10;
		rv.height += 10;
		return rv;
	}

}
