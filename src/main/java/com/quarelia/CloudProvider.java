package com.quarelia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The clouds that CloudProviderLookup asks, in the order of the user's region.
 * No host is fixed here: the endpoint of each provider is a setting, the system property
 * quarelia.cloud.NAME.url (e.g. quarelia.cloud.azure.url), that points at this machine.
 * With no setting a provider answers nothing (null).
 */
enum CloudProvider {

	AZURE, AMAZON, GOOGLE;

	private static final int TIMEOUT_MILLIS = 3000;

	/** The setting that holds this provider's endpoint. */
	String getEndpointProperty() {
		return "quarelia.cloud." + name().toLowerCase() + ".url";
	}

	/** Asks this provider's endpoint for the query; returns the name it answers, null on any failure. */
	String lookup(String query) {

		String endpoint = System.getProperty(getEndpointProperty());

		if (endpoint == null || endpoint.isEmpty() || query == null) {
			return null;
		}

		HttpURLConnection connection = null;

		try {

			String separator = endpoint.indexOf('?') < 0 ? "?" : "&";
			URL url = new URL(endpoint + separator + "q=" + URLEncoder.encode(query, StandardCharsets.UTF_8));

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {

				String name = reader.readLine();

				if (name == null) {
					return null;
				}

				name = name.trim();

				return name.isEmpty() ? null : name;

			}

		} catch (Exception e) {

			return null;

		} finally {

			if (connection != null) {
				connection.disconnect();
			}

		}

	}

}
