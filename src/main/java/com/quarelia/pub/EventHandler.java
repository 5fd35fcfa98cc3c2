package com.quarelia.pub;

/**
 * A Handler of events.
 *
 */
public interface EventHandler extends SessionView {

	/**
	 * Handles an event.
	 *
	 * @param event
	 *            the event to be handled
	 */
	public void onEvent(ToolbarBorderManager event);

}
