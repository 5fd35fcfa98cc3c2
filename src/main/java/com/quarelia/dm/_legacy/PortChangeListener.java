package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Notifies the connection panel when another port is chosen.
 */
class PortChangeListener implements ItemListener {
	final ConnectionPanel panel;

	PortChangeListener(ConnectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.selectionChanged();
	}
}
