package com.quarelia.datamodel;

/**
 * The order of a Reddit article search: most recent, hot trending or top ones (the options' "Sort by" dropdown).
 */
public enum SearchSort {
	NEW,
	HOT,
	TOP;

	/** The value the Reddit API takes for the sort, in the request parameters and the listing URL. */
	public final String paramAndUrlValue = name().toLowerCase(java.util.Locale.ROOT);
}
