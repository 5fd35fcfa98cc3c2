package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;

/**
 * The kind of the tweet search step: the search request that {@link TweetSearchPanel} edits into a
 * {@link SearchDataQuery}.
 */
public class SearchDefinition extends ActionContext2<SearchDefinition, SearchDataQuery, TweetSearchPanel, SearchRequest> {

	public static final SearchDefinition INSTANCE = new SearchDefinition();

	private SearchDefinition() {
	}
}
