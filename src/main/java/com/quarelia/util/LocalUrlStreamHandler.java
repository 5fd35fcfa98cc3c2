/*
 * URL stream handler whose connections are ResourceURLConnection objects built from this handler
 * and the requested URL, with a static base URL string held alongside it.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class LocalUrlStreamHandler extends URLStreamHandler {

	private static String baseUrl;

	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String x) {
		baseUrl = x;
	}

	static {
		// Runs at class load so that getBaseUrl returns an empty string rather than null unless
		// setBaseUrl has been called with null.
		if (getBaseUrl() == null)
			setBaseUrl("");

	}

	public LocalUrlStreamHandler() {
	}

	@Override
	protected URLConnection openConnection(URL url)
			throws IOException {
		return new ResourceURLConnection(this, url);
	}
}
