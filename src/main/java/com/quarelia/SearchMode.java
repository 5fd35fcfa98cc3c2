package com.quarelia;

import com.quarelia.util.Messages;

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

	/** The name of the mode, as the mode selectors list it (SearchOptionsPanel). */
	public String getLabel() {
		return Messages.get("searchMode." + name());
	}

	/** What the mode matches, as the replace panel explains it (SearchReplacePanel). */
	public String getDescription() {
		return Messages.get("searchMode." + name() + ".description");
	}
}
