package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the label's visibility refresh.
 */
class ActionDelegate implements ActionListener {

	final BlinkingLabel parent;

	ActionDelegate(final BlinkingLabel parent) {
		this.parent = parent;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		parent.refreshVisibility();
	}
}
