package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "configure" entry of a mode list's context menu: edits the mode item at the index that the menu was opened on.
 */
class ConfigureItemListener implements ActionListener {

	final ModeListPanel owner;
	final int index;

	ConfigureItemListener(ModeListPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.configureItem(index);
	}
}
