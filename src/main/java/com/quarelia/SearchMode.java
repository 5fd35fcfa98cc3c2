package com.quarelia;

/**
 * How a search text is matched: as plain text, with wildcards or as a regular expression.
 */
public enum SearchMode {
	NORMAL,
	WILDCARDS,
	WILDCARD,
	REGEX;

	/** The state shared by the guards of the search options (SingleSearchOptions); null where they run in full. */
	private static int[] codes;

	public static void setCodes(int[] codes) {
		SearchMode.codes = codes;
	}

	public static int[] getCodes() {
		return codes;
	}
}
