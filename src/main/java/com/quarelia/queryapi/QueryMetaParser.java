package com.quarelia.queryapi;

/** Reads the description of a query ({@link QueryMeta}) from its text. */
public class QueryMetaParser {

	private QueryMetaParser() {
	}

	public static QueryMeta parse(String text) {
		return new QueryMeta(text);
	}
}
