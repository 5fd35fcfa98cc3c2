/*
 * Action listener that resets its SettingsPanel to defaults each time the action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickListener2 implements ActionListener {

	final SettingsPanel target;

	ClickListener2(final SettingsPanel target) {
		this.target = target;
	}

	@Override
    public void actionPerformed(final ActionEvent evt) {
		target.resetDefaults();
	}

}
