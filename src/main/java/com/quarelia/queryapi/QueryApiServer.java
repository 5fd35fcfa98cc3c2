package com.quarelia.queryapi;

/** The query API of the server; its log is a file of the server's log folder. */
public final class QueryApiServer {

	/** The name of the query API's log file in the server's log folder. */
	public static final String LOG_NAME = "queryapi.log";

	private QueryApiServer() {
	}
}
