/*
 * Turns every action event into a focusDevice call on the stored view context, for the stored
 * device.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder4 implements ActionListener {
	
	final ViewContext2 target;
	final DeviceRef context;
	
	ActionForwarder4(ViewContext2 target, DeviceRef context) {
		this.target = target;
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event's details are unused.
		target.focusDevice(context);
	}

}
