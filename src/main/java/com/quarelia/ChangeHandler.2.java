package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener{
	final SettingsPanel owner;
	ChangeHandler(SettingsPanel owner) {
		this.owner = owner;
	}
	@Override
	public void stateChanged(ChangeEvent e) {
		owner.readControls();
		owner.refresh();
	}
}
