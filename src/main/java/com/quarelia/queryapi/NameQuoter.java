package com.quarelia.queryapi;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the SQL names that the query builders give to the columns and tables they derive. A field's
 * own name may hold anything (spaces, any length), so its column gets a name of this maker instead, and
 * the {@link ColumnMeta} of the step leads from the field to that column. Each call gives a new name,
 * unique in this run: the maker's prefix and a number, which every dialect takes as an identifier.
 */
final class NameQuoter {

	/** The columns and tables of the join, mapping, sort and aggregate steps. */
	static final NameQuoter DEFAULT = new NameQuoter("q");

	/** The columns and tables of the union step. */
	static final NameQuoter INSTANCE = new NameQuoter("u");

	/** The table of a query that only reads the columns of a named table. */
	static final NameQuoter QUOTED = new NameQuoter("p");

	/** The inner table of a filter pushed down into the source query. */
	static final NameQuoter SUBQUERY = new NameQuoter("s");

	private static final AtomicLong counter = new AtomicLong();

	private final String prefix;

	private NameQuoter(final String prefix) {
		this.prefix = prefix;
	}

	/** A new column name for the field of the given name. */
	String quote(final String fieldName) {
		return prefix + "c" + counter.incrementAndGet();
	}

	/** As {@link #quote(String)}. */
	String columnName(final String fieldName) {
		return quote(fieldName);
	}

	/** A new table alias. */
	String newAlias() {
		return prefix + "t" + counter.incrementAndGet();
	}

	/** As {@link #newAlias()}. */
	String nextAlias() {
		return newAlias();
	}

	/** As {@link #newAlias()}. */
	String uniqueName() {
		return newAlias();
	}

	/** As {@link #newAlias()}. */
	String alias() {
		return newAlias();
	}

	/** As {@link #newAlias()}: the alias of a wrapped query. */
	String quoted() {
		return newAlias();
	}
}
