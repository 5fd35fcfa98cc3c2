/*
 * Button handler that copies the list panel's selected item to the clipboard through an object
 * picker, doing nothing when no item is selected.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener implements ActionListener {
	final ItemListPanel owner;
	final ObjectPicker handler;
	
	HandlerActionListener(ItemListPanel owner, ObjectPicker handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Require a selection.
		Bean item = this.owner.requireItemSelection();
		if (item == null) {
			return;
		}
		
		this.handler.copyToClipboard(this.owner, item);
	}
}
