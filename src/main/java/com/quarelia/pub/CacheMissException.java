package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.ToolbarCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A developer item of the {@link ModeMenu} (developer mode adds one for each mode): shows what the mode sets on the
 * view's table.
 */
class CacheMissException implements ActionListener {

	final ModeMenu menu;
	final ToolbarCommand command;

	CacheMissException(ModeMenu menu, ToolbarCommand command) {
		this.menu = menu;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Dialogs.showMessage(menu.owner, command.getName(), command.describeValues(menu.owner.getTable()));
	}
}
