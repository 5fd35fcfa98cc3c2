/*
 * Listens for action events and reacts to each one by unpausing the owner's UI thread.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener {
	final ActionOwner owner;

	ActionRelay(ActionOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.uiThread.setPaused(false);
	}
}
