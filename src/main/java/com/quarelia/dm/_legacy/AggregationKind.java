package com.quarelia.dm._legacy;

/**
 * How a Criteo report groups its rows over time (see {@link ReportSettings#aggType}).
 */
public enum AggregationKind {
	DAILY
}
