/*
 * Calls the owning IdleDetector's refreshSuppressed on every change event, whatever the event's
 * source.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRefresher implements ChangeListener {
	ChangeRefresher(IdleDetector owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.refreshSuppressed();
	}

	final IdleDetector owner;
}
