/*
 * Handles each timer tick: once the frame is no longer showing it stops the frame's refresh timer;
 * otherwise it refreshes the frame and its model unless the check box is selected.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerActionListener2 implements ActionListener {
	final MainFrame owner;

	TimerActionListener2(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (!owner.isShowing()) {
			owner.refreshTimer.stop();
		} else
		if (!owner.checkBox.isSelected()) {
			owner.refresh();
			owner.model.refresh();
		}
	}
}
