package com.quarelia.dm._legacy;

/**
 * The order a video search asks for its results in ({@link SearchQuery#sortType}, chosen in VideoSearchOptionsPanel),
 * named to the search service by its parameter value. Only the default order, by relevance, is in the tree; the
 * service's value for it is not, so it sends none of its own (as SearchSortType).
 */
public enum SortType {
	RELEVENCE(null);

	/** The value of the search's sort parameter. */
	public final String paramValue;

	SortType(final String paramValue) {
		this.paramValue = paramValue;
	}
}
