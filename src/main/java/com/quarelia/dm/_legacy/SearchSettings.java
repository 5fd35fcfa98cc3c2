package com.quarelia.dm._legacy;

import org.json.JSONObject;

/**
 * What a geocoding session needs to know of its server, read from the service description that
 * the server gives: the address to send the queries to, how many addresses one batch request may
 * hold, and the name of the field that takes a whole address on one line.
 */
public class SearchSettings {

	/** The address of the geocoding service. */
	public final String baseUrl;

	/** The most addresses that one batch request may hold; 1 where the service names no limit. */
	public final int batchSize;

	/** The name of the field that takes a single-line address; null where the service names none. */
	public final String keyName;

	public SearchSettings(String baseUrl, JSONObject serviceInfo) {
		this.baseUrl = baseUrl;
		final JSONObject locatorProperties = serviceInfo.optJSONObject("locatorProperties");
		final int maxBatchSize = locatorProperties != null ? locatorProperties.optInt("MaxBatchSize", 1) : 1;
		this.batchSize = Math.max(1, maxBatchSize);
		final JSONObject singleLineField = serviceInfo.optJSONObject("singleLineAddressField");
		this.keyName = singleLineField != null ? singleLineField.optString("name", null) : null;
	}
}
