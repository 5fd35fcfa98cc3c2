package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the blocks of the item's group block back into the model (see {@link ModelManager#ungroupNode}).
 */
class BlockFactory implements ActionListener {
	final ConnectorNode item;
	final FlowPanel panel;

	BlockFactory(ConnectorNode item, FlowPanel panel) {
		this.item = item;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.getSource().ungroupNode(item.getNode());
	}
}
