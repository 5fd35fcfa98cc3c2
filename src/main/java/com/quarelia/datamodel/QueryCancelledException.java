package com.quarelia.datamodel;

/** The chat session's query was cancelled: what it recorded since the transaction began is dropped ({@link MessageSession}). */
public class QueryCancelledException extends RuntimeException {

	public QueryCancelledException() {
	}
}
