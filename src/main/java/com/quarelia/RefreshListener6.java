/*
 * On any action, clears the item states of the object that ItemPanel2.getBaseRef returns for the
 * owning panel.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener6 implements ActionListener {

	final ItemPanel2 owner;
	
	RefreshListener6 (ItemPanel2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed (ActionEvent e) {
		ItemPanel2.getBaseRef(owner).clearItemStates();
	}
	
}
