package com.quarelia.datamodel;

import com.quarelia.RowSet;
import com.quarelia.queryapi.AggregateQuery;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Applies an aggregate layer ({@link AggregateQuery}) that asks only for the combinations of its groups' values: the
 * distinct combinations of the grouping fields of the rows, in the order they first appear, one field per grouping.
 * Layers with measures or other kinds of grouping are left to the query engine.
 */
class AggregateHandler implements TransformHandler {

	@Override
	public boolean matches(SingleInputOperation current, QuerySpec query) {
		if (!(current instanceof AggregateQuery)) {
			return false;
		}
		final AggregateQuery op = (AggregateQuery) current;
		if (op.measures != null && !op.measures.isEmpty()) {
			return false;
		}
		if (op.groupings != null) {
			for (final Grouping grouping : op.groupings) {
				if (grouping.type != GroupingType.UNIQUE_VALUES) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public PairEntry<RowSet, QuerySpec> apply(QueryNode input, RowSet source, QuerySpec query) {
		final AggregateQuery op = (AggregateQuery) input;
		final List<String> sourceNames = source.getNames();
		final List<String> names = new ArrayList<>();
		final List<Integer> columns = new ArrayList<>();
		if (op.groupings != null) {
			for (final Grouping grouping : op.groupings) {
				columns.add(indexOf(sourceNames, grouping.inputField));
				names.add(grouping.name != null ? grouping.name : grouping.inputField);
			}
		}
		final Set<List<Object>> groups = new LinkedHashSet<>();
		for (final List<Object> row : source) {
			final List<Object> group = new ArrayList<>(columns.size());
			for (final int column : columns) {
				group.add(column < 0 ? null : row.get(column));
			}
			groups.add(group);
		}
		return new Pair3<>(new RowListView(source, new ArrayList<>(groups), names), query);
	}

	private static int indexOf(List<String> names, String field) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(field)) {
				return i;
			}
		}
		return -1;
	}
}
