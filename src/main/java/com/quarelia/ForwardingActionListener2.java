package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning menu.
 */
class ForwardingActionListener2 implements ActionListener {

	/** Menu that handles the action. */
	final OptionsMenu target;

	/** Bind listener to the parent menu instance. */
	ForwardingActionListener2(OptionsMenu menu) {
		this.target = menu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.target.applyChanges();
	}
}
