package com.quarelia.pub;

/**
 * The browser of a folder's resources, which opens an editor on the resource chosen ({@link ResourceActionTask}).
 */
class ResourceBrowser {

	/** The names that the browser's item refresh runs under ({@link RefreshItemsTask}); settable. */
	private static String[] names;

	static {
		if (null == getNames()) setNames(new String[2]);
	}

	static void setNames(final String[] values) {
		names = values;
	}

	static String[] getNames() {
		return names;
	}
}
