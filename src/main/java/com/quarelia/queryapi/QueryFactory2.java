/*
 * Provides one shared static factory instance that wraps each given QueryBinding in a new
 * QueryExecutor4 per call.
 */
package com.quarelia.queryapi;

import com.quarelia.RetainedMarker;

@RetainedMarker
public class QueryFactory2 {
	
	public static QueryFactory2 instance = new QueryFactory2();

	public QueryExecutor4 createQuery(QueryBinding binding) {
		return (new QueryExecutor4(binding));
	}

}
