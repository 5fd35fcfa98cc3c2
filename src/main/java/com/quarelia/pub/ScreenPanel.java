package com.quarelia.pub;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose minimum size is its preferred size.
 */
class ScreenPanel extends JPanel {
	ScreenPanel(WelcomeScreen screen, LayoutManager layout) {
		super(layout);
		this.screen=screen;
	}
	final WelcomeScreen screen;

	@Override
	public Dimension getMinimumSize() {
			return getPreferredSize();
	}
}
