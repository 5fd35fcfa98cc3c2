package com.quarelia.datamodel;

/**
 * The token filters of a {@link Tokeniser} (ReportSettings.filters): NUMBER and WORDS each add a token pattern, and
 * URLS keeps URLs as tokens.
 */
public enum TokenFilter {
	NUMBER,
	WORDS,
	URLS
}
