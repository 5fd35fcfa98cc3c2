package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view settings whose changes are tracked, in the order they were registered.
 */
public final class ItemTracker {

	private static final List<Object> TRACKED = new ArrayList<Object>();

	private ItemTracker() {
	}

	/**
	 * Track the changes of a setting; a setting is tracked once.
	 */
	public static synchronized void track(Object setting) {
		if (setting != null && !TRACKED.contains(setting)) {
			TRACKED.add(setting);
		}
	}

	public static synchronized boolean isTracked(Object setting) {
		return TRACKED.contains(setting);
	}

	public static synchronized List<Object> getTracked() {
		return Collections.unmodifiableList(new ArrayList<Object>(TRACKED));
	}
}
