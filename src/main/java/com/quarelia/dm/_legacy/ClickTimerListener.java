package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Ends the wait for a second click on a collapsed branch of an {@link ItemTree}: a single click expands it. */
class ClickTimerListener implements ActionListener {

	final TreeMouseHandler handler;

	ClickTimerListener(TreeMouseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.clickTimer.stop();
		if (handler.selectedRow >= 0) {
			handler.tree.expandRow(handler.selectedRow);
		}
	}
}
