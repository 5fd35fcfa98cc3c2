package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Selects the second of a dimension settings panel's three mode toggles (as ModeSelectListener the third). */
class SecondToggleListener implements ActionListener {
	final DimensionSettingsPanel panel;

	SecondToggleListener(DimensionSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.selectedCount = 1;
		this.panel.firstToggle.setSelected(false);
		this.panel.secondToggle.setSelected(true);
		this.panel.thirdToggle.setSelected(false);
	}
}
