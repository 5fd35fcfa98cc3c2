package com.quarelia.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports errors that the program caught, at the level that fits how they were handled.
 * Each report goes to the log with the stack trace of the error.
 */
public class ErrorReporter3 {

	private static final Logger LOG = Logger.getLogger("com.quarelia");

	/** Whether errors that are only of interest when looking into a fault are reported. */
	private static volatile boolean verbose = Boolean.getBoolean("com.quarelia.verboseErrors");

	protected ErrorReporter3() {
	}

	private static void log(final Level level, final Throwable t, final String where) {
		final String message = where == null ? String.valueOf(t) : where + ": " + t;
		LOG.log(level, message, t);
	}

	private static String caller() {
		final StackTraceElement[] frames = new Throwable().getStackTrace();
		return frames.length > 2 ? frames[2].toString() : null;
	}

	public static void setVerbose(final boolean on) {
		verbose = on;
	}

	/**
	 * Reports the error with the place that caught it.
	 */
	public static void reportWithCaller(final Throwable t) {
		log(Level.SEVERE, t, caller());
	}

	/**
	 * Reports the error with the place that caught it, where verbose reporting is on.
	 */
	public static void reportWithCallerIfEnabled(final Throwable t) {
		if (verbose) {
			log(Level.WARNING, t, caller());
		}
	}

	public static void reportCaught(final Throwable t) {
		log(Level.WARNING, t, null);
	}

	/**
	 * Reports an error that the program expects and handles, where verbose reporting is on.
	 */
	public static void reportQuietly(final Throwable t) {
		if (verbose) {
			log(Level.FINE, t, null);
		}
	}

	public static void reportHandled(final Throwable t) {
		log(Level.FINE, t, null);
	}

	public static void ignoreError(final Throwable t) {
		log(Level.FINEST, t, null);
	}

	public static void reportDetailed(final Throwable t) {
		log(Level.FINE, t, caller());
	}

	/**
	 * Prints the error to the error stream and reports it.
	 */
	public static void printAndReport(final Throwable t) {
		t.printStackTrace();
		log(Level.SEVERE, t, null);
	}

	public static void report(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportAlways(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportError(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportException(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportRuntime(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportUnexpected(final Throwable t) {
		log(Level.SEVERE, t, caller());
	}

	public static void reportSevere(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void reportFatal(final Throwable t) {
		log(Level.SEVERE, t, caller());
	}

	public static void reportWarning(final Throwable t) {
		log(Level.WARNING, t, null);
	}

	public static void handle(final Throwable t) {
		log(Level.WARNING, t, null);
	}

	public static void log(final Throwable t) {
		log(Level.INFO, t, null);
	}

	public static void logError(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void logWarning(final Throwable t) {
		log(Level.WARNING, t, null);
	}

	public static void logException(final Throwable t) {
		log(Level.SEVERE, t, null);
	}

	public static void record(final Throwable t) {
		log(Level.INFO, t, null);
	}
}
