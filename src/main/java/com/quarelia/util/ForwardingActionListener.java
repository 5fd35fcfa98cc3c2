/*
 * Forwards each action event to the target canvas's performAction, without reading the event.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final Canvas target;

	ForwardingActionListener(final Canvas target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.target.performAction();
	}
}
