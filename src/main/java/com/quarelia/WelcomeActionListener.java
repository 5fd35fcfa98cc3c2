/*
 * Any action event opens the About dialog on the welcome panel's host, with both flags false.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WelcomeActionListener implements ActionListener {

	final WelcomePanel owner;

	WelcomeActionListener(final WelcomePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		AboutDialog.showDialog(owner.host, false, false);
	}
}
