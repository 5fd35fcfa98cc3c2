/*
 * On each action event, asks the item list panel to find the next match.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
	final ItemListPanel owner;
	
	RefreshActionListener2(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.findNext();
	}
}
