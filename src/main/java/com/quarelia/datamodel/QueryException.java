package com.quarelia.datamodel;

/** A chat session's query cannot be made; its message is shown as a status message, unless the query is silent ({@link MessageSession}). */
public class QueryException extends RuntimeException {

	/** Whether the query was silent: the status message is then kept out of the user's view. */
	public final boolean silent;

	public QueryException(String message, boolean silent) {
		super(message);
		this.silent = silent;
	}
}
