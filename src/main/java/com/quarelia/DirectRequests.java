package com.quarelia;

/**
 * Sends a Responses API request in one call through the settings of an integration's client, with the key that
 * the client's provider gives for it, and answers the response.
 */
public final class DirectRequests {

	private DirectRequests() {
	}

	/**
	 * The response of the provider to the request (see {@link DebugConfig#execute}).
	 *
	 * @throws RequestException where the request fails or the answer is no response
	 */
	public static ResponseBody fetch(IntegrationContext<?> client, InputRequestBody request) throws RequestException {
		final String apiKey = client.settings.getApiKey(client.identifier);
		return DebugConfig.execute(client.settings, apiKey, request, null, TextSink.NULL_SINK);
	}
}
