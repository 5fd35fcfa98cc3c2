/*
 * On each action event, copies the picker's current value to the clipboard, skipping the copy
 * while the value is null.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener {
	final ObjectPicker owner;
	
	TargetActionListener(ObjectPicker owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (this.owner.value == null) {
			return;
		}
		this.owner.copyToClipboard(this.owner, this.owner.value);
	}
}
