package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Records each page that a browser shows in its history, as the browser's page listeners report them.
 */
class HistoryListener implements ChangeListener {

	final AbstractBrowser owner;

	HistoryListener(AbstractBrowser owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.recordHistory();
	}
}
