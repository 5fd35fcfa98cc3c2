/*
 * Action listener that forwards every action event to its owning ItemListPanel's addItem method,
 * ignoring the event itself.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {

	final ItemListPanel owner;
	
	SecondaryActionListener(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.addItem();
	}

}
