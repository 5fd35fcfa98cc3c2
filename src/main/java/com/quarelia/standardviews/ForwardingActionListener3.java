/*
 * An AWT action listener that ignores the event's details and calls performAction on its target
 * for every event.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener3 implements ActionListener {
    final ActionTarget target;

	ForwardingActionListener3(final ActionTarget target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		target.performAction();
	}
}
