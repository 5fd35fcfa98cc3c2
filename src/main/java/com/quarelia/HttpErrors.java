package com.quarelia;

/**
 * Describes a failed request to an AI provider: the provider it went to and what the request's error tells.
 */
public final class HttpErrors {

	private HttpErrors() {
	}

	/**
	 * The provider's name and the status and message of the error, with the attempts and their time where
	 * <code>withSummary</code> is set.
	 */
	public static String describe(HttpError error, IntegrationContext<?> context, boolean withSummary) {
		String message = withSummary ? error.getSummary() : error.getShortMessage();
		return context == null || context.identifier == null ? message : context.identifier + ": " + message;
	}
}
