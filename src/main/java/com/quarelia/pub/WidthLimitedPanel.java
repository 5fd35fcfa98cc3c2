/*
 * Panel whose preferred width is capped at the welcome screen's width minus 28 pixels, with its
 * height left unchanged.
 */
package com.quarelia.pub;

import java.awt.Dimension;
import java.awt.LayoutManager;

class WidthLimitedPanel extends ScreenPanel {

	final WelcomeScreen screen;
	
	WidthLimitedPanel(WelcomeScreen screen, LayoutManager layout) {
		super(screen, layout);
		
		this.screen = screen;
	}
	
	@Override
	public Dimension getPreferredSize() {
		// The copy leaves super's Dimension untouched. For example, a preferred width of 900 on an
		// 800-wide screen gives 772.
		Dimension pref = new Dimension(super.getPreferredSize());
		int dw = screen.getWidth();
		
		int narrow = 18 + 10;
		
		pref.width = Math.min(
				pref.width,
				dw - narrow);
		
		return pref;
	}

}
