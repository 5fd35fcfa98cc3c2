/*
 * Action listener that sets the controller of the owning button's owner to mode 4 whenever it
 * fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeChangeListener implements ActionListener {
	
	final ModeMenuButton owner;
	
	ModeChangeListener(ModeMenuButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.owner.getController().setMode(4);
	}
}
