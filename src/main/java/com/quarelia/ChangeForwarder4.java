/*
 * Change listener that forwards every state change to its target, calling onChanged before update.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder4 implements ChangeListener {

	final ChangeTarget target;

	ChangeForwarder4(final ChangeTarget target) {
		this.target = target;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		this.target.onChanged();
		this.target.update();
	}

}
