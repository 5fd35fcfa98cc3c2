package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener implements ActionListener {
	final ConnectorNode item;
	final FlowPanel panel;

	ItemActionListener(ConnectorNode item, FlowPanel panel) {
		this.item = item;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BlockDescriptor buildBlock = this.item.getNode().getFactory().build(this.item.getNode());
		this.panel.getBlocks().addBlock(buildBlock).apply();
	}
}
