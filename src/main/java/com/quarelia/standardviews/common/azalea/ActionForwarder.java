/*
 * Turns each action event into one call to toggleSort on the SortMenuItem given at construction.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to a SortMenuItem.
 */
class ActionForwarder implements ActionListener {
	final SortMenuItem t;

	ActionForwarder(SortMenuItem t) {
		this.t = t;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The event is ignored, so every action toggles the sort again.
		t.toggleSort();
	}
}
