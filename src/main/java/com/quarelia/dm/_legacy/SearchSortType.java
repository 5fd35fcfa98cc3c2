package com.quarelia.dm._legacy;

/**
 * The order a category search asks for its results in ({@link CategorySearchQuery#sortType}), named to the search
 * service by its parameter value. Only the default order, by relevance, is in the tree; the service's value for it
 * is not, so it sends none of its own.
 */
public enum SearchSortType {
	RELEVENCE(null);

	/** The value of the search's sort parameter. */
	public final String paramValue;

	SearchSortType(String paramValue) {
		this.paramValue = paramValue;
	}
}
