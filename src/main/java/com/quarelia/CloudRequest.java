package com.quarelia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.quarelia.util.LocalHost;

/**
 * A request of CloudProviderLookup: the query that each {@link CloudProvider} is asked, and the region of this
 * machine ({@link #getDataNode()}), which sets the order they are asked in. No host is fixed here: the geolocation
 * service is a setting, the system property quarelia.geolocation.url, that points at this machine; with no setting
 * the region is unknown.
 */
public class CloudRequest
{
	/** The request that CloudProviderLookup.getResult() makes: this machine, by its host name. */
	static final CloudRequest defaultRequest = new CloudRequest(LocalHost.getHostName());

	private static final String GEOLOCATION_PROPERTY = "quarelia.geolocation.url";

	private static final int TIMEOUT_MILLIS = 3000;

	/** What each provider is asked: the host whose cloud is looked up. */
	final String query;

	CloudRequest(String query)
	{
		this.query = query;
	}

	/**
	 * Asks the geolocation service for the region of the query's host: its answer ASIA or USA, another answer
	 * unknown; TIMEOUT_OR_ERROR where the service fails or does not answer in time.
	 *
	 * @throws LauncherException where the setting is not a URL
	 */
	DataNode2 getDataNode() throws LauncherException
	{
		String endpoint = System.getProperty(GEOLOCATION_PROPERTY);

		if (endpoint == null || endpoint.isEmpty() || query == null) {
			return DataNode2.GEOLOCATION_UNKNOWN;
		}

		String separator = endpoint.indexOf('?') < 0 ? "?" : "&";
		URL url;

		try {
			url = new URL(endpoint + separator + "q=" + URLEncoder.encode(query, StandardCharsets.UTF_8));
		} catch (MalformedURLException e) {
			throw new LauncherException(GEOLOCATION_PROPERTY + " is not a URL: " + endpoint);
		}

		HttpURLConnection connection = null;

		try {

			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return DataNode2.TIMEOUT_OR_ERROR;
			}

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {

				String region = reader.readLine();
				region = region == null ? "" : region.trim();

				if ("ASIA".equalsIgnoreCase(region)) {
					return DataNode2.GEOLOCATION_ASIA;
				}

				if ("USA".equalsIgnoreCase(region)) {
					return DataNode2.GEOLOCATION_USA;
				}

				return DataNode2.GEOLOCATION_UNKNOWN;

			}

		} catch (Exception e) {

			return DataNode2.TIMEOUT_OR_ERROR;

		} finally {

			if (connection != null) {
				connection.disconnect();
			}

		}
	}
}
