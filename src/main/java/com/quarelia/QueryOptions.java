package com.quarelia;

/**
 * The options that a query runs with: those a journey-time query reads its overlay data with (the
 * {@link OverlayParseOptions} under the name its request builder uses), and whether a query of a breakdown is time
 * based or aggregated (BreakdownResults).
 */
public class QueryOptions extends OverlayParseOptions {

	/** Whether the query runs over time (its rows are the periods of a time series). */
	public boolean timeBased;

	/** Whether the query aggregates its rows. */
	public boolean aggregated;

	public boolean isTimeBased() {
		return timeBased;
	}

	public boolean isAggregated() {
		return aggregated;
	}
}
