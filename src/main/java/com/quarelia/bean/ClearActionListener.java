/*
 * Action handler that clears the owning ObjectPicker by setting its value to null.
 */
package com.quarelia.bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
	
	final ObjectPicker owner;
	
	ClearActionListener(ObjectPicker owner) {
		this.owner = owner;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setValue(null);
	}

}
