package com.quarelia;

/**
 * How a search text is matched: as plain text, with wildcards or as a regular expression.
 */
public enum SearchMode {
	NORMAL,
	WILDCARDS,
	WILDCARD,
	REGEX
}
