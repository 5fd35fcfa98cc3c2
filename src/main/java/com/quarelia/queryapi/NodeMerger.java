package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Joins a resolved cell query with the literal input that it runs beside ({@link ValueResolver}), as
 * {@link ResultSink} joins a cell query with its shared input: the query keeps its own nodes, and the ids of its
 * sequence groupings must not clash with those of the other node ({@link QueryValidation#validate}).
 */
final class NodeMerger {

	private NodeMerger() {
	}

	static void merge(QueryNode query, QueryNode other, boolean allowSharedIds) throws ValidatingRestException {
		QueryValidation.validate(query, other, allowSharedIds);
	}
}
