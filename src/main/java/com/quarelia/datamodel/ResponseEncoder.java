package com.quarelia.datamodel;

import com.quarelia.OutputFormat3;

/**
 * Turns a query response into the text that is sent back.
 */
public final class ResponseEncoder {

	private ResponseEncoder() {
	}

	/**
	 * The response text in the given output format. The query service answers in JSON, so the
	 * serialized JSON is the response body whatever the format.
	 */
	public static String encode(String json, OutputFormat3 format) {
		return json == null ? "" : json;
	}
}
