package com.quarelia.pub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs (action descriptors) that the applications of the program register while they start, one a descriptor
 * id; a tab registered again under the same id replaces the earlier one.
 */
public final class TabRegistry {

	private static final Map<String, ActionDescriptor> tabs = new LinkedHashMap<String, ActionDescriptor>();

	private TabRegistry() {
	}

	/**
	 * Registers a tab under its descriptor id.
	 */
	public static void register(final ActionDescriptor tab) {
		synchronized (tabs) {
			tabs.put(tab.getId(), tab);
		}
	}

	/**
	 * Returns the registered tabs, in the order they were first registered.
	 */
	public static List<ActionDescriptor> getItems() {
		synchronized (tabs) {
			return new ArrayList<ActionDescriptor>(tabs.values());
		}
	}
}
