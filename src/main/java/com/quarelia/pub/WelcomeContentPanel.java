/*
 * Welcome panel that raises its preferred size to at least 1x1; the minimum size follows, since
 * ScreenPanel returns the preferred size as its minimum.
 */
package com.quarelia.pub;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

/**
 * Panel whose preferred size is never smaller than 1x1.
 */
class WelcomeContentPanel extends ScreenPanel {

	WelcomeContentPanel(WelcomeScreen screen, LayoutManager layout) {
		super(screen, layout);
		this.welcomeScreen=screen;
	}
	final WelcomeScreen welcomeScreen;

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		Dimension fullSize = new Dimension();
		// Each axis is clamped on its own: 0 wide and 30 high becomes 1 wide and 30 high.
		fullSize.height = Math.max(preferredSize.height, 1);
		fullSize.width = Math.max(preferredSize.width, 1);
		return fullSize;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

}
