package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The debug menu's item that brings each chosen block up to date: its connections, its status and, when stale, its run. */
class ValidateAllListener implements ActionListener {
	final ConnectorNode[] items;

	ValidateAllListener(ConnectorNode[] items) {
		this.items = items;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (ConnectorNode item : items) {
			item.update();
		}
	}
}
