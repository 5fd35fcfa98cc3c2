package com.quarelia.queryapi;

class LongValue extends Resettable2 {
	
	LongValue(long value) {
		super(value);
	}

	@Override
	public QueryException3 resolve(String queryId) {
		return QueryException3.ofLongCode(value);
	}


}
