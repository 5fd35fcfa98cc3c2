/*
 * Action listener that ignores the event and calls applyFirstChangeToAll on the preferences panel
 * it was built with.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate5 implements ActionListener {

	final PreferencesPanel target;

	ActionDelegate5(PreferencesPanel target) {
		this.target = target;
	}

	public void actionPerformed(ActionEvent ae) {
		target.applyFirstChangeToAll();
	}
}
