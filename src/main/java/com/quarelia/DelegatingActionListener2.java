/*
 * On any action event, passes the stored ActionTarget2 to QueryActions.createQueryFromRoot without
 * reading the event.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener {
	final EditorPopupMenuPanel owner;
	final ActionTarget2 item;

	DelegatingActionListener2(EditorPopupMenuPanel owner, ActionTarget2 item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		QueryActions.createQueryFromRoot(item);
	}
}
