package com.quarelia.util;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Holds a connection opened to read a remote resource, until the read is over: {@link #clear()} then closes it (an HTTP
 * connection is disconnected, so that it is not kept for another request).
 */
public class ConnectionCache {

	private URLConnection connection;

	public ConnectionCache(final URLConnection connection) {
		this.connection = connection;
	}

	/** Closes the held connection and lets it go. */
	public void clear() {
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
		connection = null;
	}
}
