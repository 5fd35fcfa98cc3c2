/*
 * Labels each query node with that node's own display name, for use wherever an AbstractLabeler is
 * expected.
 */
package com.quarelia.queryapi;

import com.quarelia.util.AbstractLabeler;

class QueryNameProvider extends AbstractLabeler<QueryNode> {

	final IndexedMultiInputOperation source;
	
	QueryNameProvider(IndexedMultiInputOperation source) {
		this.source = source;
	}

	@Override
	public String describe(QueryNode input) {
		return input.getDisplayName();
	}

}
