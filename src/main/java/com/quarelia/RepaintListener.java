/*
 * Repaints the owning split divider whenever an action event arrives, ignoring the event's
 * contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintListener implements ActionListener {
	final SplitDivider owner;

	RepaintListener(SplitDivider owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.repaint();
	}
}
