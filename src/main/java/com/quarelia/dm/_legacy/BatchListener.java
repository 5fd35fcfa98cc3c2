package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The debug menu's item, enabled while a chosen block failed: runs the failed blocks again, one after the other. */
class BatchListener implements ActionListener {
	final ConnectorNode[] items;

	BatchListener(ConnectorNode[] items) {
		this.items = items;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (ConnectorNode item : items) {
			if (item.getNode().getError() != null) {
				item.recalculate();
			}
		}
	}
}
