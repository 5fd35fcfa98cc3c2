/*
 * Bridges a Swing action event to the owner's onDataChanged, passing on nothing from the event
 * itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder14 implements ActionListener {
	final ResultRefresher owner;

	ActionForwarder14(ResultRefresher owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		owner.onDataChanged();
	}
}
