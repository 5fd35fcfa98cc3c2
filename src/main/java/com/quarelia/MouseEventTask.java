/*
 * Runnable that hands one MouseEvent to the InteractionHandler listeners from UiEventHelper, in
 * the order they are returned.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

class MouseEventTask implements Runnable {
	final MouseEvent event;

	MouseEventTask(MouseEvent event) {
		this.event = event;
	}

	public void run() {
		final String client = UiEventHelper.getClientName();
		for (final Object listener : UiEventHelper.getListeners()) {
			((InteractionHandler) listener).handleEvent(event);
			// When a client name is present, only the first listener receives the event.
			if (client != null) break;
		}
	}
}
