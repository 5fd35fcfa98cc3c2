/*
 * On an action, marks the owning notification popup as dismissed before hiding it, so the flag is
 * already set when hidePopup runs.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener3 implements ActionListener {

	final NotificationPopup owner;

	ToggleListener3(NotificationPopup owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.dismissed = true;
		this.owner.hidePopup();
	}
}
