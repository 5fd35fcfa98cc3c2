package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The primary item of a panel display header's menu: switches the display back on at its full size
 * ({@link DisplayHeader#onReset()}); the header disables it where the view's place and size are fixed.
 */
class PrimaryItemListener implements ActionListener {

	final PanelDisplayHeader owner;

	PrimaryItemListener(final PanelDisplayHeader owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.onReset();
	}
}
