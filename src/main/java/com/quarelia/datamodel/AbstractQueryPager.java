/*
 * Collects the results of a paged query into one list. Subclasses supply fetchPage to run one
 * request, extractValues to take the items from its result, and nextCursor to read the
 * continuation token. fetchAll loops over these calls and passes each token into the next
 * fetchPage call.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractQueryPager<QUERY_RESULT,QUERY_VALUE> {
		
	abstract QUERY_RESULT fetchPage(long startIndex, int maxResults, String pageToken) throws ContextException, IOException;
	
	abstract List<QUERY_VALUE> extractValues (QUERY_RESULT result);

	abstract String nextCursor (QUERY_RESULT result);
	
	List<QUERY_VALUE> fetchAll(final long startIndex, final int maxResults, final int pageSize) throws ContextException, IOException {
		
		final List<QUERY_VALUE> all = new ArrayList <>();

		String nextCursor = null;
		while (true) {
			
			Errors.resetContext();
			
			// Asks only for what is still needed: with pageSize 100 and maxResults 250, once 200
			// are collected the next request asks for 50.
			final int limit = Math.min(pageSize, maxResults-all.size());
			
			final QUERY_RESULT result = fetchPage (startIndex, limit, nextCursor);
			
			final List<QUERY_VALUE> values = extractValues(result);

			if (values!=null) all.addAll (values);
			
			nextCursor = nextCursor(result);
			
			// Stops on a missing token, a missing value list or a short page, which marks the last
			// page; otherwise it stops once maxResults is reached.
			if (nextCursor==null || values==null)
				return all;
			
			if (values.size()<pageSize)
				return all;
			
			if (all.size()>=maxResults)
				return all;
		}
	}
}
