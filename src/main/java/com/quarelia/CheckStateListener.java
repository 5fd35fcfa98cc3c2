/*
 * Copies a checkbox's selected state into the shared static AppOptions flag on every item event.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener {


	@Override
	public void itemStateChanged(ItemEvent e) {
		// A state change of 1 is ItemEvent.SELECTED, so deselection stores false; owner is not
		// used here.
		AppOptions.options.checked = (e.getStateChange() == 1);
	}
CheckStateListener(AppOptions appOptions) {
	owner=appOptions;
	}

final AppOptions owner;

	
}
