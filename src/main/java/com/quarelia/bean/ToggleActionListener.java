/*
 * On each action, inverts the panel's expand toggle, then updates the panel's layout and saves its
 * preference, in that order.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
	final ItemListPanel owner;
	
	ToggleActionListener(ItemListPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Toggle expandToggle state.
		this.owner.expandToggle.setSelected(!this.owner.expandToggle.isSelected());
		
		// Refresh.
		this.owner.updateLayout();
		this.owner.savePreference();
	}
}
