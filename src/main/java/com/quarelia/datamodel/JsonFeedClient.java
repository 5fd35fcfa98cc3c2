package com.quarelia.datamodel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads the JSON feed whose entries {@link LabelBox} offers as choices.
 */
final class JsonFeedClient {

	static final JsonFeedClient INSTANCE = new JsonFeedClient();

	/** The address of the feed: a hidden string of the product, not in the tree. */
	private static final String[] ADDRESS = new String[1];

	private static final int TIMEOUT_MILLIS = 30 * 1000;

	private JsonFeedClient() {
	}

	/** The feed's JSON object; null where the feed answers with an error status. */
	JSONObject fetch() throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(ADDRESS[0]).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		try {
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} finally {
			connection.disconnect();
		}
	}
}
