package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the named query of a {@link NamedQueryMenu} item when the item is chosen, with the mouse press that chose
 * it (its {@link PressTracker}), so that the menu can tell a click with modifier keys.
 */
class NamedQueryItemListener implements ActionListener {

	final NamedQueryMenu owner;
	final TextButton item;
	final PressTracker tracker;

	NamedQueryItemListener(NamedQueryMenu owner, TextButton item, PressTracker tracker) {
		this.owner = owner;
		this.item = item;
		this.tracker = tracker;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.handleItemClick(this.item, this.tracker.takePending());
	}
}
