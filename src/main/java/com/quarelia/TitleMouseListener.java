package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of an {@link ExpandablePanel}'s title: a click toggles the panel, the popup gesture
 * opens the menu of its leading handle.
 */
class TitleMouseListener extends MouseAdapter {

	final ExpandablePanel<?> owner;

	TitleMouseListener(final ExpandablePanel<?> owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent evt) {
		if (evt.isConsumed()) return;

		if (evt.isPopupTrigger()) {
			owner.leadingHandle.doClick();
			return;
		}

		evt.consume();
		owner.toggle();
	}
}
