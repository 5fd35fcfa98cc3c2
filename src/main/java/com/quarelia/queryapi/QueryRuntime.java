package com.quarelia.queryapi;

/**
 * A token that the resource synchronisation (ResourceSyncHelper) reads: null unless set through setToken, like
 * SortOperator's marker; while it is set, the synchronisation logs more and stops its purge loops early.
 */
public final class QueryRuntime {

	private static String token;

	private QueryRuntime() {
	}

	public static void setToken(final String token) {
		QueryRuntime.token = token;
	}

	/** The token of the running query, or null outside a query run. */
	public static String currentToken() {
		return token;
	}
}
