/*
 * Forwards every action event it receives to the target panel's refreshIfChanged, and ignores the
 * event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener5 implements ActionListener {
	final SettingComboPanel target;

	DelegatingActionListener5(final SettingComboPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent theEvent) {
		this.target.refreshIfChanged();
	}
}
