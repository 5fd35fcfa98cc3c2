package com.quarelia;

/** A pane over the named queries of a document (NamedQueryMenu lists them and applies the one chosen). */
public class QueryPane {

	/** The document the pane works on. */
	public final QueryDocument document;

	public QueryPane(QueryDocument document) {
		this.document = document;
	}
}
