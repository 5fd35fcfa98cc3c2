package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The auto-convert item of a convert block's menu: edits whether the block converts its data by itself.
 */
class AutoConvertListener implements ActionListener {
	final ConnectorNode item;

	AutoConvertListener(ConnectorNode item) {
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ItemContextMenu.editAutoConvert(item.getFlowPanel(), item.getNode());
	}
}
