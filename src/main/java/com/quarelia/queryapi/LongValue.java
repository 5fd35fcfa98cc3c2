/*
 * Resolves to a long code made from the inherited value.
 */
package com.quarelia.queryapi;

class LongValue extends Interval {
	
	LongValue(long value) {
		super(value);
	}

	@Override
	public QueryException3 resolve(String queryId) {
		return QueryException3.ofLongCode(value);
	}


}
