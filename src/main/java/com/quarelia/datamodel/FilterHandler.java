/*
 * Keeps the rows of a row set that a record filter step's filter matches, and passes the query
 * through unchanged. matches picks this handler for RecordFilterQuery steps only, and apply relies
 * on that when it casts its input.
 */
package com.quarelia.datamodel;

import com.quarelia.RowSet;
import com.quarelia.queryapi.Column3;
import com.quarelia.queryapi.FilterEvaluator2;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QueryOptions;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.ArrayList;
import java.util.List;

/** Applies a record filter layer ({@link RecordFilterQuery}) to a row set: the rows that its filter matches. */
class FilterHandler implements TransformHandler {

	@Override
	public boolean matches(SingleInputOperation current, QuerySpec query) {
		return current instanceof RecordFilterQuery;
	}

	@Override
	public PairEntry<RowSet, QuerySpec> apply(QueryNode input, RowSet source, QuerySpec query) {
		final RecordFilterQuery op = (RecordFilterQuery) input;
		if (op.filter == null) {
			return new Pair3<>(source, query);
		}
		// The evaluator sees every source column, by its name, as a text column.
		final ArrayList<Column3> columns = new ArrayList<>();
		for (final String name : source.getNames()) {
			columns.add(Column3.ofText(name));
		}
		final FilterEvaluator2 evaluator = new FilterEvaluator2(columns, QueryOptions.getDefault());
		final List<List<Object>> rows = new ArrayList<>();
		for (final List<Object> row : source) {
			// The evaluator gets a copy of the row, while the source's own row object is kept, in
			// source order.
			if (evaluator.matches(new ArrayList<Object>(row), op.filter)) {
				rows.add(row);
			}
		}
		return new Pair3<>(RowListView.of(source, rows), query);
	}
}
