package com.quarelia.datamodel;

/**
 * The names of the outputs of an HTTP request block (HttpRequestHandler): the responses, and the requests that failed.
 */
public final class HttpRequestKeys {

	public static final String PRIMARY = "responses";

	public static final String SECONDARY = "errors";

	private HttpRequestKeys() {
	}
}
