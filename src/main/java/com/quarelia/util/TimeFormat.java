package com.quarelia.util;

/**
 * Writes spans of time for the user: the durations of {@link SizeAndTimeFormatter} in a locale, given in milliseconds.
 */
public final class TimeFormat {

	private final SizeAndTimeFormatter formatter;

	private TimeFormat(final SizeAndTimeFormatter formatter) {
		this.formatter = formatter;
	}

	/** The format of the user's locale (see {@link SizeAndTimeFormatter#forUserLocale()}). */
	public static TimeFormat forUserLocale() {
		return new TimeFormat(SizeAndTimeFormatter.forUserLocale());
	}

	/** A span of time given in milliseconds, written as {@link SizeAndTimeFormatter#formatDuration(double)} writes it. */
	public String formatDuration(final long millis) {
		return formatter.formatDuration(millis);
	}
}
