/*
 * Commits the target item list panel's changes each time the action fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final ItemListPanel target;

	RefreshActionListener(ItemListPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		target.commitChanges();
	}
}
