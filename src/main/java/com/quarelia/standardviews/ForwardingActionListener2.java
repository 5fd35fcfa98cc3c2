/*
 * Relays every action event to the controller's model: the event is ignored, and
 * owner.model.applyCurrentSize() runs for each one.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2 implements ActionListener {

	final PopupMenuController owner;

	ForwardingActionListener2(PopupMenuController owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.model.applyCurrentSize();
	}
	
}
