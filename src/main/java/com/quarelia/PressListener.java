package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Repaints a button when the pressed state of the pointer changes.
 */
class PressListener implements ChangeListener {

	final StyledButton owner;

	PressListener(StyledButton owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.repaint();
	}
}
