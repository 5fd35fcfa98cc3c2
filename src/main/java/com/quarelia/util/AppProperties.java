package com.quarelia.util;

/**
 * The program's own properties (its name, version and the like), as the application resources give them.
 */
public final class AppProperties {

	private AppProperties() {
	}

	/** The property of the given key, or null where the resources don't set it. */
	public static String get(final String key) {
		return AppResources.getString(key);
	}
}
