package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the editor of a drop-down on a connection settings panel: a value
 * entered there is a change of the panel's settings.
 */
class SettingsPanelActionListener implements ActionListener {
	final SettingsPanelBase<?, ?, ?> panel;

	SettingsPanelActionListener(SettingsPanelBase<?, ?, ?> panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.panel.setModified(true);
	}
}
