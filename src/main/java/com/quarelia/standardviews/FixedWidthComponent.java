package com.quarelia.standardviews;

import com.quarelia.ButtonBase;

import java.awt.Dimension;

class FixedWidthComponent extends ButtonBase {
	final SelectionMenuButton parent;

	FixedWidthComponent(final SelectionMenuButton parent) {
		this.parent = parent;
	}

	@Override
	public Dimension computeSize(final boolean prefWidth, final boolean prefHeight) {
		final Dimension d = super.computeSize(prefWidth, prefHeight);
		d.width = 150;
		return d;
	}
}
