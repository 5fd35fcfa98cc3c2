package com.quarelia.datamodel;

/**
 * The search mode values that the data model tells apart.
 */
public enum SearchMode2 {
	NORMAL,
	REGULAR_EXPRESSION,
	WILDCARDS
}
