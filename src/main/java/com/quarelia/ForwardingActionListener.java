/*
 * Adapts AWT action events to a ButtonBarPanel: every action calls its notifyOwner method, and the
 * event itself is ignored.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final ButtonBarPanel target;

	ForwardingActionListener(ButtonBarPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		target.notifyOwner();
	}
}
