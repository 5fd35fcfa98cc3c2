package com.quarelia.queryapi;

import org.jooq.Table;
import org.jooq.TableLike;

/**
 * A SELECT used as a table of an outer query, with the WITH clause that it needs.
 */
final class SubqueryTable {

	final WithClause context;

	final TableLike<?> table;

	SubqueryTable(WithClause context, TableLike<?> table) {
		this.context = context;
		this.table = table;
	}

	WithClause getWithClause() {
		return context;
	}

	/** The subquery as a table under the given alias. */
	Table<?> asTable(String alias) {
		return table.asTable(alias);
	}

	Table<?> getTable(String alias) {
		return asTable(alias);
	}
}
