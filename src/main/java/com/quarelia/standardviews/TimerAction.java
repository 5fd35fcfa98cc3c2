package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The auto-refresh timer of a {@link ProjectDocument}: every tick (settings.refreshSeconds apart, see
 * {@link ProjectDocument#restartTimer()}) reloads the page from its source.
 */
class TimerAction implements ActionListener {

	final ProjectDocument owner;

	TimerAction(final ProjectDocument owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (this.owner.resizer == null) {
			return; // disposed meanwhile
		}
		this.owner.reloadPageFromStart();
	}
}
