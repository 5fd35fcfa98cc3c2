/*
 * Turns every action event it receives into one perform() call on the action handler of the owning
 * host's server controller.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the host's controller.
 */
class ActionForwarder implements ActionListener {

	final Host owner;

	ActionForwarder(Host owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.serverController.getActionHandler().perform();
	}

}
