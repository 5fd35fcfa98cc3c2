package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Keeps the chosen item's value with its new unit when the unit of a custom value is changed (DimensionSettingsPanel). */
class UnitChooserListener implements ActionListener {
	final DimensionSettingsPanel panel;

	UnitChooserListener(DimensionSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.storeSelectedItem();
	}
}
