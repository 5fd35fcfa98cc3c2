/*
 * Action listener that clears the item states of the base that ItemPanel2.getBase returns for the
 * held panel, whatever the event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher6 implements ActionListener {

	final ItemPanel2 source;

	ActionDispatcher6(final ItemPanel2 source) {
		this.source = source;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ItemPanel2.getBase(this.source).clearItemStates();
	}
}
