/*
 * Stand-in for the online element gallery that TextSearchPanel searches (an outside service, not reachable from
 * here): a search finds nothing, so no element is ever shown from it. The switches its dialog reads while it builds
 * and follows its text are kept here as the dialog uses them.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;
import java.util.Collections;
import java.util.List;

public final class SearchDialog {

	private static boolean suppressed;

	private static boolean textUpdating = true;

	private SearchDialog() {
	}

	public static boolean isSuppressed() {
		return suppressed;
	}

	public static void setSuppressed(final boolean value) {
		suppressed = value;
	}

	/** Whether the dialog hands a change of its search text on as well (set unless a caller clears it). */
	public static boolean isTextUpdating() {
		return textUpdating;
	}

	/** The elements of the gallery that match the term: none here. */
	static List<SearchResult> search(final String term) {
		return Collections.emptyList();
	}

	/** The element of the given title, shown: the gallery is not reachable, so there is none. */
	public static ElementSpec showResult(final Component parent, final String title) throws Exception {
		throw new java.io.IOException(title);
	}
}
