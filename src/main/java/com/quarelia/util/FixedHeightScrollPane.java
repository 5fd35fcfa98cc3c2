/*
 * Scroll pane whose minimum and preferred sizes share one fixed height of 160 pixels, whatever the
 * view's own height.
 */
package com.quarelia.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

@SuppressWarnings("serial")
class FixedHeightScrollPane extends JScrollPane {
	public FixedHeightScrollPane(Component view) {
		super(view);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension d = super.getMinimumSize();
		d.height = 160;
		return d;
	}
}
