package com.quarelia.util;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Dates in the form that HTTP headers carry them (RFC 1123, in GMT).
 */
public class HttpDates {

	private HttpDates() {
	}

	public static String httpDate(final long timeMillis) {
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(timeMillis).atOffset(ZoneOffset.UTC));
	}
}
