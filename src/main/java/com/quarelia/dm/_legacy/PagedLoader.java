package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic page loader for paged queries
 */
public abstract class PagedLoader<QUERY_RESULT, QUERY_VALUE> {

    /**
     * Loads data from paged API until no more pages available
     */
	public List<QUERY_VALUE> loadAll(
		DfaReportingClient client,
		long profileId,
		int maxResults,
		int maxPageSize
	) throws IOException {

		List<QUERY_VALUE> all = new ArrayList<>();
		String nextPageToken = null;
		while (true) {
			int resultCount = all.size();
			int remainingCount = maxResults - resultCount;
            // Get query results for a single page
			int pageSize = Math.min(maxPageSize, remainingCount);
			QUERY_RESULT queryResult = queryPage(client, profileId, pageSize, nextPageToken);
            // Store the returned values in the result set
			List<QUERY_VALUE> values = extractValues(queryResult);
			all.addAll(values);
			// Next page?
			nextPageToken = nextCursor(queryResult);
            if (nextPageToken == null) {
                break;
            }

			if (values.size() >= maxPageSize && all.size() < maxResults) {
				continue;
			} else {
				return all;
			}
		}

		return all;

	}

	/**
	 * Get a single page of results
	 */
	protected abstract QUERY_RESULT queryPage(DfaReportingClient client, long profileId, int pageSize, String nextPageToken) throws IOException;

	/**
	 * Extract list of values from query results
	 */
	protected abstract List<QUERY_VALUE> extractValues(QUERY_RESULT queryResult);

	/**
	 * Get the next page identifier from the query results
	 */
	protected abstract String nextCursor(QUERY_RESULT queryResult);
}
