package com.quarelia.dm._legacy;

import twitter4j.Query;

/**
 * Which tweets a tweet search ({@link SearchRequest}, {@link TweetSearch}) asks Twitter for: the search API's result
 * types. Named ResultType2 beside the isochrone requests' {@link ResultType} of this package.
 */
public enum ResultType2 {
	MIXED(Query.ResultType.mixed),
	POPULAR(Query.ResultType.popular),
	RECENT(Query.ResultType.recent);

	private final Query.ResultType queryValue;

	ResultType2(Query.ResultType queryValue) {
		this.queryValue = queryValue;
	}

	/** The result type of the search API's query. */
	public Query.ResultType toQueryValue() {
		return queryValue;
	}
}
