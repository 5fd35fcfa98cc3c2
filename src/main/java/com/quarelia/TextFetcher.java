package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text behind an address (VersionDetector's remote value).
 */
public class TextFetcher {

	private final String address;

	public TextFetcher(String address) {
		this.address = address;
	}

	/**
	 * Fetches the text, waiting at most timeoutMillis to connect and again to read.
	 * @throws IOException where the address is not valid, can't be reached or answers with an error status
	 */
	public String fetch(int timeoutMillis) throws IOException {
		final URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(timeoutMillis);
		connection.setReadTimeout(timeoutMillis);
		try {
			if (connection instanceof HttpURLConnection) {
				final int status = ((HttpURLConnection) connection).getResponseCode();
				if (status / 100 != 2) {
					throw new IOException(address + ": HTTP " + status);
				}
			}
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}
}
