/*
 * Action handler that passes the ObjectPicker's current value to the picker's own saveToFile
 * method.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	
	final ObjectPicker owner;
	
	
	ApplyActionListener(ObjectPicker owner) {
		this.owner = owner;
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		// With no value set there is nothing to save.
		if (owner.value == null) {
			return;
		}
		owner.saveToFile(owner, owner.value);
	}

}
