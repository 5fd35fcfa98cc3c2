package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DimensionSettingsListener implements ActionListener {

	final DimensionSettingsPanel panel;
	DimensionSettingsListener(DimensionSettingsPanel panel) {
		this.panel=panel;
	}

	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.storeSelectedItem();
	}
	
}
