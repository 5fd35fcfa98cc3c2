/*
 * Opens an HTTP connection to a URI, which lets callers choose how connections are made; any
 * failure is thrown as an IOException.
 */
package com.quarelia;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

interface HttpConnectionFactory {

	HttpURLConnection openConnection(URI uri) throws IOException;

}
