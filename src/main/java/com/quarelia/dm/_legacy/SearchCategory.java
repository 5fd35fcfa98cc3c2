package com.quarelia.dm._legacy;

/**
 * The category a category search asks for ({@link CategorySearchQuery#categoryType}): ALL asks for any; each other
 * value names its category to the search service by its parameter value.
 */
public enum SearchCategory {
	ALL(null);

	/** The value of the search's category parameter (none for ALL). */
	public final String paramValue;

	SearchCategory(String paramValue) {
		this.paramValue = paramValue;
	}
}
