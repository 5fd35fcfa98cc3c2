package com.quarelia.util;

import java.util.List;

/**
 * Writes the links of a page as one text.
 */
public final class LinkFormatter {

	private LinkFormatter() {
	}

	/** The links one after the other, the separator between each two. */
	public static String join(final List<String> links, final String separator) {
		return String.join(separator, links);
	}
}
