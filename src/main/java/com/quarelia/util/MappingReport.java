package com.quarelia.util;

import com.quarelia.TaskExecutionException;

/**
 * Thrown where a cached value can't be produced; the cache keeps it as the outcome of the value's production. Its
 * first-commit subclass {@link ContextualException} is thrown by tasks whose execute() overrides one that declares
 * {@link TaskExecutionException}, so it is one.
 */
public class MappingReport extends TaskExecutionException {

	private static int[] flagCounts;

	private static int[] table;

	public MappingReport(final String message) {
		super(message);
	}

	public MappingReport(final String message, final Throwable cause) {
		super(message, cause);
	}

	public MappingReport(final Throwable cause) {
		super(cause);
	}

	public static int[] getFlagCounts() {
		return flagCounts;
	}

	public static void setFlagCounts(final int[] counts) {
		flagCounts = counts;
	}

	public static int[] getTable() {
		return table;
	}
}
