/*
 * Connects an action source to AlertsZonesPage: any action event, whatever its source or command,
 * runs the owner's editSettings.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner's editSettings.
 *
 */
class OwnerActionListener8 implements ActionListener {
	final AlertsZonesPage owner;

	OwnerActionListener8(AlertsZonesPage owner) {
		this.owner = owner;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.editSettings();
	}
}
