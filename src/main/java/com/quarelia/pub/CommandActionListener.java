/*
 * Swing listener that, on each event, opens the command's value list for the owning binding's
 * context and then clears that command's stored preferences in the same context.
 */
package com.quarelia.pub;

import com.quarelia.NodeLookup;
import com.quarelia.ToolbarCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener implements ActionListener {
	final ToolbarCommand command;
	final CommandButtonBinding owner;

	CommandActionListener(CommandButtonBinding binding, ToolbarCommand command) {
		this.owner = binding;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.command.getValueList(this.owner.context).open();
		NodeLookup.clearCommandPreferences(this.command, this.owner.context);
	}
}
