package com.quarelia.datamodel;

/**
 * The shared tag that {@link StreamListFactory} reads and sets.
 */
final class TagHolder {

	private static String tag;

	private TagHolder() {
	}

	static String getTag() {
		return tag;
	}

	static void setTag(String tag) {
		TagHolder.tag = tag;
	}
}
