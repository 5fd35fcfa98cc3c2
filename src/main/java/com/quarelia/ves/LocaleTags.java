package com.quarelia.ves;

import com.quarelia.FilterFlags;

/**
 * The locale tags of a column: the "locale_tags" setting ({@link FilterFlags#LocaleTags}) kept for the column.
 */
public final class LocaleTags {

	private LocaleTags() {
	}

	/**
	 * The tags kept for the column, or null where it has none.
	 */
	public static String tagsFor(Object column) {
		return column == null ? null : FilterFlags.LocaleTags.getValue(column);
	}

	/**
	 * Keep the given tags for the column; null removes them.
	 */
	public static void applyTo(Object column, String tags) {
		FilterFlags.LocaleTags.setValue(column, tags);
	}
}
