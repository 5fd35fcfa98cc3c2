/*
 * Turns a Swing action event into a call to the target's performAction, ignoring the event's own
 * details.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTargetListener implements ActionListener {
	final ActionTarget target;
	
	ActionTargetListener(ActionTarget target) {
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		this.target.performAction();
	}
}
