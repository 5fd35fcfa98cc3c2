/*
 * Forwards every action event to the held tree's addNewFolder call, ignoring the event's own
 * details.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/******************** CLASS ActionDelegate2 ********************/
class ActionDelegate2 implements ActionListener {

	final ItemTree handler;

	ActionDelegate2(ItemTree handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		handler.addNewFolder();
	}
}
