package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.util.FormatContext;

/**
 * The base of the replacers of a search and replace over some columns of each row ({@link RegexReplacer},
 * {@link ValueReplacer}): the columns, the match settings and the format the values are read and written in.
 */
abstract class ColumnReplacer {

	private static boolean ready = true;

	private static boolean halted;

	protected final List<FormattedColumn> columns;

	protected final boolean caseSensitive;

	protected final boolean ignoreWhitespace;

	protected final FormatContext preserveFormat;

	ColumnReplacer(String matchingRule, String replacement, List<FormattedColumn> columns, boolean ignoreCase, boolean ignoreWhitespace, FormatContext formatContext) {
		this.columns = columns;
		this.caseSensitive = !ignoreCase;
		this.ignoreWhitespace = ignoreWhitespace;
		this.preserveFormat = formatContext;
	}

	/** Replaces the matching values of the columns in the row; answers how many it replaced. */
	public abstract int replaceValues(List item) throws com.quarelia.util.TaskException;

	/** Sets the column's value in the row from the given text, converted to the column's type. */
	protected void setValue(List item, FormattedColumn column, String text, FormatContext format) {
		item.set(column.columnIndex, text == null ? null : column.convertValue(text, format));
	}

	protected static String stripWhitespace(String text) {
		return text.trim();
	}

	static boolean isReady() {
		return ready;
	}

	static boolean isHalted() {
		return halted;
	}
}
