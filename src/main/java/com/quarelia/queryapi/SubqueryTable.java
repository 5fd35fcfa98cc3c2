package com.quarelia.queryapi;

import org.jooq.Record;
import org.jooq.SelectJoinStep;
import org.jooq.Table;
import org.jooq.TableLike;
import org.jooq.impl.DSL;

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

	/** The subquery under the given alias, with the same WITH clause. */
	SubqueryTable withAlias(String alias) {
		return new SubqueryTable(context, asTable(alias));
	}

	/** A select of all the subquery's fields from it (the two sides of a join's union are so). */
	SelectJoinStep<Record> selectsAllFields() {
		return DSL.select().from(table);
	}
}
