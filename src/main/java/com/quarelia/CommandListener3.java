/*
 * On each action event, asks the stored handler to execute the command on the target; any
 * exception is reported against that target instead of propagating out of the listener.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener3 implements ActionListener {

	CommandListener3(AbstractTreeSpec handler, com.quarelia.pub.CommandTarget target, String command) {
		this.handler = handler;
		this.target = target;
		this.command = command;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The target fills both of the first two parameters.
			handler.execute(target, target, command);
		}
		catch (Exception e0) {
			com.quarelia.util.ErrorInfo.report(target, e0);
		}
	}
	
	final com.quarelia.pub.CommandTarget target;
	final String command;
	final AbstractTreeSpec handler;
}
