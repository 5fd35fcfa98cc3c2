/*
 * Holds a value together with the query node it belongs to; the QueryNodeSupplier get returns the
 * node and getValue returns the value.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanFlags;

class ContextualValue<R> implements QueryNodeSupplier {
	private final QueryNode context;
	private final R value;
	ContextualValue(QueryNode context, R value) {
		boolean flag = QueryFlags.isSet();
		this.context = context;
		this.value = value;
		if (BeanFlags.get() == null) QueryFlags.set(!flag);
	}
	@Override
	public QueryNode get() {
		return context;
	}
	R getValue() {
		return value;
	}
}
