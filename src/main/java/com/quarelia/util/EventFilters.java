package com.quarelia.util;

import java.awt.AWTEvent;

/**
 * The event check under the name that the editing listeners use (EditingDismissListener); it hands on to
 * {@link EventFilter}.
 */
public final class EventFilters {

	private EventFilters() {
	}

	/** Whether listeners pass over the event: its source is a component marked as ignored (see {@link EventFilter#isIgnored}). */
	public static boolean isIgnorable(AWTEvent event) {
		return EventFilter.isIgnored(event);
	}
}
