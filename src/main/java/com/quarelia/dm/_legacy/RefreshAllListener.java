/*
 * On each action, writes a blank line to standard error, then for every node writes another blank
 * line and reads its view's vertical policy.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAllListener implements ActionListener {
	final ConnectorNode[] items;

	RefreshAllListener(ConnectorNode[] items) {
		this.items = items;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		System.err.println();
		for (ConnectorNode c : items) {
			System.err.println();
			View v = c.getView();
			v.getVerticalPolicy();
		}
	}

}
