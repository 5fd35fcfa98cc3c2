/*
 * Action listener that forwards every action event to its owner's dispatcher as the fixed command
 * string given at construction.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener2 implements ActionListener {

	final CommandOwner owner;
	final String command;
	
	CommandListener2(CommandOwner owner, String command) {
		this.owner = owner;
		this.command = command;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispatcher.dispatch(command);
	}

}
