package com.quarelia;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

/**
 * The divider's left (or, in a vertical split, top) one-touch button: a small arrow that points
 * towards the side it collapses.
 */
public class LeftArrowButton extends FontAwareButton2 {

	final SplitDivider host;

	LeftArrowButton(final SplitDivider host) {
		this.host = host;
	}

	@Override
	public void setBorder(final Border border) {
	}

	@Override
	public boolean isFocusTraversable() {
		return false;
	}

	@Override
	public void paint(final Graphics g) {
		JSplitPane splitPane = SplitDivider.peekSplitPane7(this.host);
		if (splitPane != null) {
			g.setColor(splitPane.getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (!this.host.isDividerVisible()) {
			return;
		}
		g.setColor(getForeground());
		int size = Math.min(getWidth(), getHeight());
		if (SplitDivider.peekOrientation5(this.host) == JSplitPane.VERTICAL_SPLIT) {
			// Points up
			g.fillPolygon(new int[] { 0, size / 2, size }, new int[] { size, 0, size }, 3);
		}
		else {
			// Points left
			g.fillPolygon(new int[] { size, 0, size }, new int[] { 0, size / 2, size }, 3);
		}
	}
}
