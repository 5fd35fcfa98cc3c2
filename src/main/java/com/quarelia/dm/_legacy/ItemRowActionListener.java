package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The button of the last manual step of the list: takes the step back (see {@link ItemRow#showEditor()}).
 */
class ItemRowActionListener implements ActionListener {
	final ItemRow row;

	ItemRowActionListener(ItemRow row) {
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		row.showEditor();
	}
}
