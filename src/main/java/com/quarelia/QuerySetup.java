package com.quarelia;

import com.quarelia.queryapi.RestApiRegistry;

/**
 * The query part of the server's start ({@link ServerBootstrap}): starts the query API's module, which registers the
 * bean classes it serves.
 */
public final class QuerySetup {

	public static final QuerySetup INSTANCE = new QuerySetup();

	private QuerySetup() {
	}

	/** Starts the query API's module; left as it is where it is already started. */
	public void apply() {
		RestApiRegistry.INSTANCE.start();
	}
}
