package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Selects the first of a dimension settings panel's three mode toggles (as ModeSelectListener the third). */
class ToggleActionListener2 implements ActionListener {
	final DimensionSettingsPanel panel;

	ToggleActionListener2(DimensionSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.selectedCount = 0;
		this.panel.firstToggle.setSelected(true);
		this.panel.secondToggle.setSelected(false);
		this.panel.thirdToggle.setSelected(false);
	}
}
