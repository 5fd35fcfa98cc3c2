/*
 * Turns every action event into a showError call on the ValueDialog it was given, ignoring the
 * event's contents.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

	final ValueDialog target;

	DelegatingActionListener(ValueDialog target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent ignored) {
		this.target.showError();
	}
}
