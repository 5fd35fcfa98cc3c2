package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The clear item of a block's menu: the chosen blocks drop the tables that their last runs left them. */
class ClearItemsListener implements ActionListener {
	final ConnectorNode[] items;

	ClearItemsListener(ConnectorNode[] items) {
		this.items = items;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (ConnectorNode item : items) {
			item.getNode().setValue(null);
		}
	}
}
