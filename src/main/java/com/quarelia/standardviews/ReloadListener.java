/*
 * Reloads the owning menu's host view whenever the action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener {
	final StandardViewMenu owner;

	ReloadListener(StandardViewMenu instance) {
		this.owner = instance;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.host.refresh();
	}
}
