package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The mode menu's reset item: puts the table's default modes back. */
class ResetListener implements ActionListener {

	final ModeMenu menu;

	ResetListener(ModeMenu modeMenu) {
		this.menu = modeMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TemplateListener.applyModes(menu.owner.getTable(), null);
	}
}
