/*
 * Action listener that forwards every action event to its owning ItemListPanel's moveUp, ignoring
 * the event itself.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {

	final ItemListPanel owner;
	
	PrimaryActionListener(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.moveUp();
	}

}
