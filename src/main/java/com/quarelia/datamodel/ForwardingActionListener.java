/*
 * Turns every AWT action event into a call to the owning dialog's handleAction, without passing on
 * or reading the event.
 */
package com.quarelia.datamodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final ConnectionDialogBase owner;
	ForwardingActionListener(ConnectionDialogBase owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(java.awt.event.ActionEvent ae) {
		owner.handleAction();
	}
}
