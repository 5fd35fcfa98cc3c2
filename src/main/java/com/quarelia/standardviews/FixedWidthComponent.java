/*
 * A StyledButton that keeps the height its superclass computes but always reports a width of 150,
 * whatever the preferred-size flags; the parent is only stored.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledButton;

import java.awt.Dimension;

class FixedWidthComponent extends StyledButton {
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
