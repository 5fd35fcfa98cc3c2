package com.quarelia.datamodel;

/**
 * The sort order values that the data model tells apart.
 */
public enum SortOrder {
	ASC,
	DESC;

	/** The value the Flashtalking report API takes for this order: the name in lower case. */
	public final String apiValue = name().toLowerCase(java.util.Locale.ROOT);
}
