/*
 * Refreshes one ConnectorNode whenever the action fires; the event itself is not inspected.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemActionListener2 implements ActionListener {
	final ConnectorNode item;

	ItemActionListener2(ConnectorNode item) {
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.item.refresh();
	}
}
