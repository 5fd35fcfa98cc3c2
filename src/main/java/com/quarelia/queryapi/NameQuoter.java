package com.quarelia.queryapi;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the SQL names that the query builders give to the columns and tables they derive. A field's
 * own name may hold anything (spaces, any length), so its column gets a name of this maker instead, and
 * the {@link ColumnMeta} of the step leads from the field to that column. Each call gives a new name,
 * unique in this run: the maker's prefix and a number, which every dialect takes as an identifier.
 */
public final class NameQuoter {

	/** The columns and tables of the join, mapping, sort and aggregate steps. */
	public static final NameQuoter DEFAULT = new NameQuoter("q");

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

	/** A new table alias, as {@link #newAlias()}; in double quotes where {@code quoted} is set. */
	public String quoteIdentifier(final boolean quoted) {
		final String alias = newAlias();
		return quoted ? '"' + alias + '"' : alias;
	}

	/**
	 * The given name as a LIKE pattern that matches that name alone: the LIKE wildcards and the escape character
	 * escaped with a backslash. Null for no name.
	 */
	public String normalize(final String name) {
		if (name == null) {
			return null;
		}
		final StringBuilder pattern = new StringBuilder(name.length() + 8);
		for (int i = 0; i < name.length(); i++) {
			final char c = name.charAt(i);
			if (c == '%' || c == '_' || c == '\\') {
				pattern.append('\\');
			}
			pattern.append(c);
		}
		return pattern.toString();
	}
}
