/*
 * Refreshes the toolbar's details when a window opens, is closing or has closed, and unhooks
 * itself once the host component is no longer showing.
 */
package com.quarelia.pub;

import com.quarelia.util.EventFilter;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

class ShowingWatcher implements AWTEventListener {
	final MainToolbar owner;

	ShowingWatcher(MainToolbar uiContext) {
		this.owner = uiContext;
	}

	public void eventDispatched(AWTEvent event) {
		// Checked before the filter so the listener is still removed when only ignored events
		// arrive.
		if (!owner.host.getComponent().isShowing()) {
			owner.disableEventListener();
			return;
		}
		if (EventFilter.isIgnored(event)) return;
		if (event instanceof WindowEvent) {
			WindowEvent we = (WindowEvent) event;
			if (we.getID()==WindowEvent.WINDOW_OPENED
					|| we.getID()==WindowEvent.WINDOW_CLOSED
					|| we.getID()==WindowEvent.WINDOW_CLOSING
					) {
				owner.updateDetailsVisibility();
			}
		}
	}
}
