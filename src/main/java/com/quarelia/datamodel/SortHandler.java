package com.quarelia.datamodel;

import com.quarelia.RowSet;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.queryapi.SortDirection;
import com.quarelia.queryapi.SortQuery;
import com.quarelia.queryapi.TableSort;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Applies a sort layer ({@link SortQuery}) to a row set: its rows ordered by each sort's field in turn, by the sort's
 * own order of values where it has one, else by value (empty values first); descending sorts reverse it.
 */
class SortHandler implements TransformHandler {

	@Override
	public boolean matches(SingleInputOperation current, QuerySpec query) {
		return current instanceof SortQuery;
	}

	@Override
	public PairEntry<RowSet, QuerySpec> apply(QueryNode input, RowSet source, QuerySpec query) {
		final SortQuery op = (SortQuery) input;
		final List<String> names = source.getNames();
		final List<List<Object>> rows = new ArrayList<>();
		for (final List<Object> row : source) {
			rows.add(row);
		}
		Comparator<List<Object>> order = null;
		for (final TableSort sort : op.sorts) {
			final int column = indexOf(names, sort.inputField);
			if (column < 0) {
				continue;
			}
			Comparator<List<Object>> next = (a, b) -> compare(sort, a.get(column), b.get(column));
			if (sort.direction == SortDirection.DESCENDING) {
				next = next.reversed();
			}
			order = order == null ? next : order.thenComparing(next);
		}
		if (order != null) {
			rows.sort(order);
		}
		return new Pair3<>(RowListView.of(source, rows), query);
	}

	private static int indexOf(List<String> names, String field) {
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(field)) {
				return i;
			}
		}
		return -1;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(TableSort sort, Object a, Object b) {
		if (sort.order != null && !sort.order.isEmpty()) {
			return Integer.compare(rank(sort.order, a), rank(sort.order, b));
		}
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	/** The place of the value in the sort's order; values that it doesn't name come after those it does. */
	private static int rank(List<Object> order, Object value) {
		final int i = order.indexOf(value);
		return i < 0 ? order.size() : i;
	}
}
