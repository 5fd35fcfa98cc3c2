package com.quarelia.dm._legacy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Notifies the connection panel when an item selection changes.
 */
class ItemChangeListener implements ItemListener {

	final ConnectionPanel panel;

	ItemChangeListener(ConnectionPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		panel.selectionChanged();
	}

}
