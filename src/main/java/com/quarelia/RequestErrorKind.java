package com.quarelia;

/**
 * The kinds of a failed request that the switches over {@link StatusOrdinalMap} tell apart.
 */
enum RequestErrorKind {
	/** The server refused the request as malformed. */
	BAD_REQUEST,
	/** The failure most likely comes from the Google service that was called. */
	LIKELY_GOOGLE,
	/** Any other failure. */
	OTHER
}
