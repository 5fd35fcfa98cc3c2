package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The version item of a block's context menu: brings the block's view to the front of its panel. */
class OwnerListener implements ActionListener {

	final ConnectorNode item;

	OwnerListener(ConnectorNode item) {
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		item.onClicked();
	}
}
