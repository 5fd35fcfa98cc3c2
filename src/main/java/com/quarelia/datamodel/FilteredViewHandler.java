/*
 * Query matcher for record filter nodes. matches accepts only RecordFilterQuery. apply converts
 * that query's filter against the parent table into a bit set, wraps it as a row selection of the
 * parent, and pairs it with the inputs unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.RowSelection2;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FilterConverter;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

/** Turns a record filter query into a row selection of the parent table. */
class FilteredViewHandler implements QueryMatcher
{

	@Override
	public boolean matches(SingleInputOperation n, FieldList inputs)
	{
		return n instanceof RecordFilterQuery;
	}

	@Override
	public PairEntry<DataTable2, FieldList> apply(QueryNode n, DataTable2 parent, FieldList inputs)
	{
		// The cast relies on matches having accepted this node.
		RecordFilterQuery filterQuery = (RecordFilterQuery) n;
		
		AbstractCachedBitSet filter;
		try
		{
			// On RestApiException, the query is dumped to standard error and the failure is
			// rethrown as IllegalStateException, keeping the cause.
			filter = new FilterConverter(parent).convert(filterQuery.filter);
		}
		catch (RestApiException e)
		{
			filterQuery.dump(System.err);
			throw new IllegalStateException(message, e);
		}
		RowSelection2 selection = RowSelection2.fromIndexSource(parent, filter);
		return new Pair3<DataTable2, FieldList>(selection, inputs);
	}

	private static final String message = "";

}
