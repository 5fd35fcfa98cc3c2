/*
 * Scroll pane whose preferred height is capped at 200 pixels, keeping the superclass width, so
 * tall content scrolls instead of stretching the layout.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ScrollPaneWithFont;

import java.awt.Component;
import java.awt.Dimension;

class CappedHeightPanel extends ScrollPaneWithFont {
	
	final AbstractExcelExporter parent;

	CappedHeightPanel(final AbstractExcelExporter parent,
			final Component c, final int vsbPolicy, final int hsbPolicy) {
		super(c, vsbPolicy, hsbPolicy);
		this.parent=parent;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension d = super.getPreferredSize();
		d.height = Math.min(d.height, 200);
		return d;
	}
}
