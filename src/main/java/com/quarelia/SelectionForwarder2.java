/*
 * Calls updateButtons on its ModeListPanel for every selection event, including adjusting ones;
 * the owner is fixed at construction.
 */
package com.quarelia;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to its owner.
 */
class SelectionForwarder2 implements ListSelectionListener {

	final ModeListPanel owner;

	SelectionForwarder2(final ModeListPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(final ListSelectionEvent e) {
		owner.updateButtons();
	}
}
