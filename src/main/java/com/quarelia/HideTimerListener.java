package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The step that a window's hide timer runs when it fires: the overlay becomes ready to show its saver, the
 * full-screen show goes on to its next item, the notification closes once its time is up.
 */
class HideTimerListener implements ActionListener {

	private final Runnable step;

	HideTimerListener(final OverlayPanel owner) {
		this.step = () -> {
			owner.ready = true;
			owner.updateVisibility();
		};
	}

	HideTimerListener(final FullScreenWindow owner) {
		this.step = owner::restoreMode;
	}

	/** The notification's timer fires each second: it counts them, and closes the notification after its delay. */
	HideTimerListener(final NotificationPopup owner) {
		this.step = () -> {
			owner.counter++;
			if (owner.counter * 1000L >= owner.displayDelay) {
				owner.hidePopup();
			}
		};
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		step.run();
	}
}
