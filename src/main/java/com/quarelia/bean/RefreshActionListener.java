/*
 * Action handler that calls moveDown on the owning ItemListPanel each time it fires.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final ItemListPanel owner;
	
	RefreshActionListener(ItemListPanel owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.moveDown();
	}

}
