package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Accepts every value and delegates changes in the accepted value to {@link #onChange(long)}.
 */
abstract class ChangeTrackingLongSink implements RecordFilter {

	/**
	 * Starting at Long.MIN_VALUE makes the first offset trigger onChange, unless that offset is
	 * itself Long.MIN_VALUE.
	 */
	protected Long lastValue = Long.MIN_VALUE;

	/**
	 * Override onChange(long) and combine with this method if more control
	 * needed. Call super in most cases.
	 */
	@Override
	public boolean acceptOffset(final long offset) throws IOException {
		// Only act if the accepted value has changed
		if (offset != lastValue) {
			// Extension point
			onChange(offset);
			// Remember the accepted value so we can check equality next time
			lastValue = offset;
		}
		// Always use the row
		return true;
	}

	/**
	 * Override to track changes over an ordered iteration.
	 */
	protected abstract void onChange(final long offset);
	
	/**
	 * No finish logic in default implementation
	 */
	@Override
	public void finish() throws IOException {
	}
	
}
