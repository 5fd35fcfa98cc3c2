/*
 * Action listener that calls setPresent(false) on its ExpandablePanel owner whenever an action
 * fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerToggleListener implements ActionListener {
	
	final ExpandablePanel owner;
	
	OwnerToggleListener(ExpandablePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(final ActionEvent ev) {
		this.owner.setPresent(false);
	}
	
}
