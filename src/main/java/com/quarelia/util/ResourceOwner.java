/*
 * URL stream handler that opens each URL as a StreamURLConnection holding this handler and the
 * URL.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ResourceOwner extends URLStreamHandler {

	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		return new StreamURLConnection(this, u);
	}

}
