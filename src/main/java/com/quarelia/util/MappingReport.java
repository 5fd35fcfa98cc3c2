package com.quarelia.util;

/**
 * Thrown where a cached value can't be produced; the cache keeps it as the outcome of the value's production. Its
 * subclass {@link ContextualException} is a {@link DataException}: RecordFilterMatcher declares DataException where
 * ThresholdRule throws it.
 */
public class MappingReport extends DataException {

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
