/*
 * Panel that keeps the width its layout asks for but always reports a preferred height of 100.
 */
package com.quarelia.dm._legacy.rstatistics;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class FixedHeightPanel extends JPanel {
	final RStatisticsPanel owner;
	
	FixedHeightPanel(RStatisticsPanel o, LayoutManager lm) {
		super(lm);
		owner = o;
	}
	
	@Override
	public Dimension getPreferredSize() {
        Dimension rv = super.getPreferredSize();
		rv.height = 100;
		return rv;
	}
}
