/*
 * Action listener that empties the owning start page panel's URL text field each time its action
 * fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener implements ActionListener {

	final StartPagePanel owner;

	ClearTextListener(StartPagePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.urlField.setText("");
	}
	
}
