package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener {

	final StyledButton target;
	final String command;
	final String argument;
	final OwnerComponent owner;

	// Set when the listener hands a link of a Panel2 to its handler
	final Panel2 panel;

	CommandListener(OwnerComponent component, StyledButton buttonId, String command, String commandArgument) {
		owner = component;
		target = buttonId;
		this.command = command;
		argument = commandArgument;
		panel = null;
	}

	CommandListener(Panel2 owner) {
		this.owner = null;
		target = null;
		command = null;
		argument = null;
		panel = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (panel != null) {
			panel.handler.handle(BlockFactory.buildLinkHtml(panel));
			return;
		}
		Dialogs.showMessage(target, command, argument);
	}
}
