package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

/**
 * The settings of a video search ({@link Output#VIDEO}): the search request is a {@link SearchQuery}.
 */
public class QueryRequest extends AbstractReportQuery<Output, QueryRequest, VideoSearchOptionsPanel, SearchQuery> {

	public QueryRequest() {
		super();
	}

	public QueryRequest(QueryRequest copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	@Override
	public SearchQuery createRequest() {
		return new SearchQuery();
	}

	@Override
	public Bean copy() {
		return new QueryRequest(this, null);
	}
}
