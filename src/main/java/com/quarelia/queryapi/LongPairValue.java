/*
 * Pairs the inherited value with a separate time value, and resolves to that time value.
 */
package com.quarelia.queryapi;

class LongPairValue extends Interval {

	final long timeValue;

	LongPairValue(long value, long timeValue) {
		super(value);
		this.timeValue = timeValue;
	}

	@Override
	public QueryException3 resolve(String queryId) {
		return QueryException3.ofLongValue(timeValue);
	}

}
