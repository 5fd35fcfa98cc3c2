/*
 * Action listener that, on any event, shows a message through Dialogs with the button, command and
 * argument stored at construction.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener {

	final StyledButton target;
	final String command;
	final String argument;
	final OwnerComponent owner;

	CommandListener(OwnerComponent component, StyledButton buttonId, String command, String commandArgument) {
		owner = component;
		target = buttonId;
		this.command = command;
		argument = commandArgument;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The event is ignored, so every action makes the same call.
		Dialogs.showMessage(target, command, argument);
	}
}
