package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action of a timed popup's hide timer (TimedPopupMenu): when the time is up, the popup fades out.
 */
final class Registry3 implements ActionListener {

	final TimedPopupMenu owner;

	Registry3(TimedPopupMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.hidePopup();
	}
}
