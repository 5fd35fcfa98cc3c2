package com.quarelia.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Distances between texts.
 */
public final class EditDistance {

	private EditDistance() {
	}

	/**
	 * Answers the number of single characters that must be inserted, deleted or replaced to turn one text
	 * into the other.
	 */
	@SuppressWarnings("deprecation")
	public static int levenshtein(CharSequence a, CharSequence b) {
		return StringUtils.getLevenshteinDistance(a, b);
	}

}
