package com.quarelia.queryapi;

/**
 * A query for a data source: its query text, and whether the in-memory transforms (filter, range, sort,
 * aggregate) may be applied to the rows it returns.
 */
public class QuerySpec {

	public final String query;

	private final boolean transforms;

	public QuerySpec(String query, boolean transforms) {
		this.query = query;
		this.transforms = transforms;
	}

	public boolean supportsTransforms() {
		return transforms;
	}
}
