/*
 * Counts how many times the parent sink calls onChange; getCount returns it.
 */
package com.quarelia.datamodel;

class RecordCounter2 extends ChangeTrackingLongSink {
	private long count = 0;
	@Override
	protected void onChange(long val) {
		count ++;
	}
	long getCount() {
		return count;
	}
}
