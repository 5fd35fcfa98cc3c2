package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {

	final OverlayPanel3 owner;

	TimeoutListener(OverlayPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// stop the timer when the panel is no longer active
		if (!owner.active) {
			owner.hideTimer.stop();
		}

		// release if focus is outside
		owner.checkFocusOutside();

		// fade out if too long
		if (System.currentTimeMillis() > owner.pendingStart) {

			// stop the timer
			owner.pendingStart = Long.MAX_VALUE;
			owner.hideTimer.stop();

			// initiate fade out
			owner.beginFadeOut();

		}
	}

}
