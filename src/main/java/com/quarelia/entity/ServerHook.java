package com.quarelia.entity;

/**
 * The shutdown hook of an embedded server ({@link QueryResult2}): stops it.
 */
class ServerHook implements Runnable {

	private final QueryResult2 server;

	ServerHook(final QueryResult2 server) {
		this.server = server;
	}

	@Override
	public void run() {
		server.stop();
	}
}
