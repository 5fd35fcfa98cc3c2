package com.quarelia;

import java.awt.Component;

import com.quarelia.standardviews.AlertsPanelView;

/**
 * Short notices over a standard view: the message shows centred over the view's panel and hides itself after a moment.
 */
public class ViewNotifications {

	private ViewNotifications() {
	}

	/** Shows the message over the view's panel, if that panel is on screen. */
	public static void show(AlertsPanelView view, String message) {
		Component target = view.getController2();
		if (target != null && target.isShowing()) {
			new TimedPopupMenu(message).showCentered(target);
		}
	}
}
