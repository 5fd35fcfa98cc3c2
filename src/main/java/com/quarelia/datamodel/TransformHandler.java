package com.quarelia.datamodel;

import com.quarelia.RowSet;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.PairEntry;

/**
 * One kind of query transform that {@link HandlerRegistry} applies to a row set: whether it handles an operation of
 * the query, and the rows and query that applying it gives.
 */
interface TransformHandler {

	/** Whether the handler applies the operation to rows of the query. */
	boolean matches(SingleInputOperation current, QuerySpec query);

	/** The rows that the operation makes of the source, and the query that goes on from them. */
	PairEntry<RowSet, QuerySpec> apply(QueryNode input, RowSet source, QuerySpec query);
}
