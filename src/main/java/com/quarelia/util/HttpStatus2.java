/*
 * Lists HTTP statuses as enum constants, each pairing a numeric code with its reason phrase;
 * toString joins them, so CODE_404_NOT_FOUND prints "404 Not Found". Two static values, mode and
 * count, sit beside the constants and are shared by all of them: count is read and written through
 * getCount and setCount, while this code only reads mode.
 */
package com.quarelia.util;

/**
 * The HTTP status codes that the program sends and tells apart, with their reason phrases.
 * The negative codes stand for failures where no status was received.
 */
public enum HttpStatus2 {

	/**
	 * The negative codes come first, so ordinal order follows numeric order from -2 up to 504.
	 */
	CODE_MINUS2_CRASH_INSIDE_SUN_HTTP_CLASSES(-2, "Failure inside the HTTP classes"),
	CODE_MINUS1_UNKNOWN(-1, "Unknown"),
	CODE_200_OK(200, "OK"),
	CODE_201_CREATED(201, "Created"),
	CODE_204_NO_CONTENT(204, "No Content"),
	CODE_301_MOVED_PERMANENTLY(301, "Moved Permanently"),
	CODE_302_FOUND(302, "Found"),
	CODE_303_SEE_OTHER(303, "See Other"),
	CODE_304_NOT_MODIFIED(304, "Not Modified"),
	CODE_307_TEMPORARY_REDIRECT(307, "Temporary Redirect"),
	CODE_400_BAD_REQUEST(400, "Bad Request"),
	CODE_401_UNAUTHORIZED(401, "Unauthorized"),
	CODE_403_FORBIDDEN(403, "Forbidden"),
	CODE_404_NOT_FOUND(404, "Not Found"),
	CODE_405_METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
	CODE_407_PROXY_AUTH_REQD(407, "Proxy Authentication Required"),
	CODE_408_REQUEST_TIMEOUT(408, "Request Timeout"),
	CODE_409_CONFLICT(409, "Conflict"),
	CODE_410_GONE(410, "Gone"),
	CODE_425_TOO_EARLY(425, "Too Early"),
	CODE_429_TOO_MANY_REQUESTS(429, "Too Many Requests"),
	CODE_500_INTERNAL_SERVER_ERROR(500, "Internal Server Error"),
	CODE_501_NOT_IMPLEMENTED(501, "Not Implemented"),
	CODE_502_BAD_GATEWAY(502, "Bad Gateway"),
	CODE_503_SERVICE_UNAVAILABLE(503, "Service Unavailable"),
	CODE_504_GATEWAY_TIMEOUT(504, "Gateway Timeout");

	/** The numeric code. */
	public final int code;

	/** The reason phrase. */
	public final String reason;

	/**
	 * Starts at 0, which makes defaultCode answer 11; any other value makes it answer 0.
	 */
	private static int mode;

	private static int count;

	HttpStatus2(final int code, final String reason) {
		this.code = code;
		this.reason = reason;
	}

	public static int defaultCode() {
		return (mode == 0) ? 11 : 0;
	}

	public static int verbose() {
		return mode;
	}

	public static int getCount() {
		return count;
	}

	public static void setCount(final int value) {
		count = value;
	}

	@Override
	public String toString() {
		// Code, then a space, then the reason phrase, for example "500 Internal Server Error".
		return code + " " + reason;
	}
}
