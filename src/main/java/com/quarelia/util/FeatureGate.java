package com.quarelia.util;

/**
 * The gate in front of the gated request handlers: it answers the requests that no handler
 * serves itself (the OPTIONS request that asks which methods a resource takes) and lets
 * the responses of the handlers pass through it before they are sent.
 */
public final class FeatureGate {

	/** The methods that the gated handlers take. */
	private static final String ALLOWED_METHODS = "GET, HEAD, POST, PUT, DELETE, OPTIONS";

	private FeatureGate() {
	}

	/** True if the gate answers this request itself. */
	public static boolean isApplicable(final HttpRequest2 request) {
		return request != null && request.isOptions();
	}

	/** The gate's answer to a request for which {@link #isApplicable(HttpRequest2)} holds. */
	public static HttpResponse2 parseRequest(final HttpRequest2 request) {
		return HttpResponse2.textWithStatus(HttpStatus2.CODE_200_OK, HttpResponse2.EMPTY)
				.withHeaderValue("Allow", ALLOWED_METHODS);
	}

	/** Passes a handler's response through the gate: it is compressed where that is worthwhile. */
	public static HttpResponse2 applyIfEnabled(final HttpResponse2 response) {
		return response == null ? null : response.compressIfWorthwhile();
	}
}
