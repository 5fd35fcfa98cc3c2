/*
 * Opens the about dialog over the stored target frame whenever an action event arrives, passing
 * false for both of the dialog's flags.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTrigger2 implements ActionListener {

	final ClosableFrame target;
	final ApplicationLauncher owner;
	
	ActionTrigger2(final ApplicationLauncher owner, final ClosableFrame target) {
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		AboutDialog.showDialog(target, false, false);
	}
	
}
