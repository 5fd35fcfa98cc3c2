package com.quarelia.util;

/**
 * The reporting of caught errors of {@link ErrorReporter3}, under the name that part of its callers use.
 */
public class ErrorLog extends ErrorReporter3 {

	protected ErrorLog() {
	}

	public static void report(final String context, final Throwable t) {
		ErrorReporter2.report(context, t);
	}

	public static void warn(final Throwable t) {
		reportWarning(t);
	}
}
