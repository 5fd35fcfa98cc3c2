package com.quarelia.dm._legacy;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The size item of a block's menu: a block that sizes itself keeps its current size from now on;
 * a block of a user-defined size goes back to its own size.
 */
class ToggleSizeListener implements ActionListener {
	final ConnectorNode item;

	ToggleSizeListener(ConnectorNode item) {
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (item.isAutoSize()) {
			item.resizeTo(item.getX(), item.getY(), item.getWidth(), item.getHeight(), true, true);
		} else {
			final Dimension size = item.getPreferredSize();
			item.resizeTo(item.getX(), item.getY(), size.width, size.height, false, true);
		}
		item.getNode().notifyStateChanged();
	}
}
