package com.quarelia;

import java.awt.AWTEvent;

class WrappedAwtEvent extends AWTEvent {
	public final AWTEvent event;

	/**
	 * Takes the source and id of the wrapped event.
	 * 
	 * @param event
	 *            the wrapped event.
	 */
	public WrappedAwtEvent(AWTEvent event) {
		super(event.getSource(), event.getID());
		this.event = event;
	}
}
