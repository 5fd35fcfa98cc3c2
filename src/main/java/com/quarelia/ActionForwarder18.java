/*
 * Listens for action events and answers each one by calling setEnabled3(false) on the stored
 * target.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder18 implements ActionListener {
	final ValueListener3 target;
	ActionForwarder18(ValueListener3 target) {
		this.target = target;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		target.setEnabled3(false);
	}
}
