package com.quarelia.queryapi;

import com.quarelia.AbstractHandler2;

/**
 * The results of the filter function: the subset of the records that a filter lets through, which the measure
 * functions take as their subset argument (see AggregateFunction).
 */
final class FilterResults {

	private FilterResults() {
	}

	/** All the records: a call without arguments filters nothing. */
	static AbstractHandler2 none() {
		return new RecordCountQuery(null);
	}

	/** The records that the filter lets through. */
	static AbstractHandler2 of(Filter2 filter) {
		return new RecordCountQuery(filter);
	}
}
