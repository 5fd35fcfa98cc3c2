package com.quarelia;

/**
 * Tells which change events the views must follow.
 */
public final class EventFilters {

	private EventFilters() {
	}

	/** Whether the change touches any entry of the view settings of its table (ViewSettings.isVisibleInSidebarFor). */
	public static boolean isRelevant(ChangeEvent2 event) {
		return ViewSettings.isVisibleInSidebarFor(event);
	}
}
