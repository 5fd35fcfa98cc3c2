package com.quarelia.queryapi;

import com.quarelia.util.Namer;

class QueryNameProvider extends Namer<QueryNode> {

	final IndexedMultiInputOperation source;
	
	QueryNameProvider(IndexedMultiInputOperation source) {
		this.source = source;
	}

	@Override
	public String nameOf(QueryNode input) {
		return input.getDisplayName();
	}

}
