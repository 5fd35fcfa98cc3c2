package com.quarelia.datamodel;

/**
 * A cursor over the long values of a column's buckets (the row offsets that
 * {@link StatisticsAggregator} keeps): the value at the cursor's position.
 */
public interface DataRecord extends Cursor2<DataRecord> {

	long getOffset();

	@Override
	default int compareTo(DataRecord other) {
		return Long.compare(this.getOffset(), other.getOffset());
	}
}
