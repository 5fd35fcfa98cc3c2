/*
 * Sorts the filter lists of each node the mapper visits, nested lists before their parent, by
 * Filter2's natural ordering; null filters and null lists are left alone, and isActive is always
 * true.
 */
package com.quarelia.queryapi;

import java.util.Collections;

/**
 * Query normaliser that sorts the filters of each filter query node.
 */
class QueryNormaliser3 extends NormaliserBase {

	@Override
	protected void _normaliseQueryNode(final QueryNode expr) {
		QueryNodeMapper.newBuilder()
				.withFieldHandler(node -> {
					sortFilters(node.filter);
					return node;
				}).build()
				.transform(expr);
	}

	private void sortFilters(Filter2 f) {
		if (f!=null && f.filters!=null) {
			f.filters.forEach(this::sortFilters);
			Collections.sort(f.filters);
		}
	}

	@Override
	boolean isActive() {
		return true;
	}
}
