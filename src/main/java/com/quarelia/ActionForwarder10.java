/*
 * Handles any AWT action event by writing the owner's model value under the owner's key back to
 * itself, passing false.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder10 implements ActionListener {
	final ChangeEvent2 owner;

	ActionForwarder10(ChangeEvent2 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.model.setValue(owner.key, owner.model.getValue(owner.key), false);
	}
}
