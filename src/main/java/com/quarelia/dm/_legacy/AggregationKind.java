package com.quarelia.dm._legacy;

import com.criteo.advertising.API.v201010.AggregationType;

/**
 * How a Criteo report groups its rows over time (see {@link ReportSettings#aggType}), each with the Criteo
 * aggregation type that asks for it.
 */
public enum AggregationKind {
	DAILY(AggregationType.Daily);

	/** The Criteo aggregation type of this grouping. */
	public final AggregationType internalType;

	AggregationKind(AggregationType internalType) {
		this.internalType = internalType;
	}
}
