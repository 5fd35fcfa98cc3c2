package com.quarelia;

import java.util.List;

import com.quarelia.queryapi.QueryBinding;
import com.quarelia.queryapi.QueryExecutor4;
import com.quarelia.queryapi.QueryFactory2;

/** A query source that keeps one executor of its queries and hands it to every query on one of its bindings. */
public class CachingQuerySource extends QuerySource {

	private QueryExecutor4 executor;

	public CachingQuerySource(final String name, final List<QueryBinding> bindings) {
		super(name, bindings);
	}

	/** Whether the binding is one of this source's bindings. */
	public boolean supports(final QueryBinding binding) {
		for (int i = 0; getBinding(i) != null; i++) {
			if (getBinding(i).equals(binding)) {
				return true;
			}
		}
		return false;
	}

	/** The executor of the queries on the source's first binding, made on first use (by the plain factory) and kept. */
	public synchronized QueryExecutor4 getQueryExecutor() {
		if (executor == null) {
			executor = new QueryFactory2().createQuery(getBinding(0));
		}
		return executor;
	}
}
