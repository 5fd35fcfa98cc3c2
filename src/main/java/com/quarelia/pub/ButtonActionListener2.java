/*
 * Forwards every action event to the item list panel by calling openEditor, and ignores the event
 * itself.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener2 implements ActionListener {
	final ItemListPanel slp;

	ButtonActionListener2(ItemListPanel slp) {
		this.slp = slp;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		slp.openEditor();
	}
}
