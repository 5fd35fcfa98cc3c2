package com.quarelia.queryapi;

/**
 * The description of a query that a report definition starts from, as {@link QueryMetaParser} reads it from its
 * text.
 */
public class QueryMeta {

	/** The text the query was read from. */
	public final String text;

	public QueryMeta(String text) {
		this.text = text;
	}
}
