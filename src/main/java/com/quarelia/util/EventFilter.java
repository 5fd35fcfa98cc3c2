package com.quarelia.util;

import java.awt.AWTEvent;

import com.quarelia.ComponentUtil;

/**
 * Static checks of the AWT event listeners: whether they pass over an event. An event is ignored when its source
 * is a component marked as ignored ({@link ComponentUtil#isIgnored}); the check is the one of
 * {@link com.quarelia.EventFilter#isIgnored}.
 */
public final class EventFilter {

	private EventFilter() {
	}

	/** Whether listeners skip the event: its source is a component marked as ignored. */
	public static boolean isIgnored(AWTEvent event) {
		return com.quarelia.EventFilter.isIgnored(event);
	}

	/** Whether a listener skips the event; the same check as {@link #isIgnored}. */
	public static boolean shouldIgnore(AWTEvent event) {
		return isIgnored(event);
	}
}
