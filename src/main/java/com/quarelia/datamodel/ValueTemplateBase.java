package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A find-and-replace template over the values of some columns of a row ({@link ValueTemplate}): the pattern (a regular
 * expression) that a value's text must hold, what it is replaced by, the columns it is applied to, whether a value that
 * doesn't hold it is tried again in its plain form, and whether case is ignored.
 */
abstract class ValueTemplateBase {

	private static boolean enabled;

	static {
		if (!isEnabled()) {
			setEnabled(true);
		}
	}

	/** The regular expression that a value's text is matched against. */
	protected final String pattern;

	/** The text that each match is replaced by; null replaces it by nothing. */
	protected final String replacement;

	/** The columns whose values the template is applied to. */
	protected final List<FormattedColumn> columns;

	/** Whether a value that doesn't match is tried again in its plain form ({@link #substitute(String)}). */
	protected final boolean applySubstitution;

	/** The flags the pattern is matched with: case-insensitive where the template ignores case. */
	protected final int matchMode;

	/** The settings that values are formatted to text and read back with. */
	protected final FormatSettings formatOptions;

	protected ValueTemplateBase(String pattern, String replacement, List<FormattedColumn> columns, boolean applySubstitution,
			boolean ignoreCase, FormatSettings formatOptions) throws ValidationException {
		this.pattern = pattern;
		this.replacement = replacement;
		this.columns = columns;
		this.applySubstitution = applySubstitution;
		this.matchMode = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
		this.formatOptions = formatOptions;
	}

	/** Applies the template to the values of a row in place; answers how many values were replaced. */
	public abstract int fillValues(List values) throws ValidationException;

	/** The value's text in its plain form: each run of white space made one space, and trimmed. */
	protected String substitute(String text) {
		return text == null ? null : text.replaceAll("\\s+", " ").trim();
	}

	/** Stores the text as the column's value in the row, read back to the column's type. */
	@SuppressWarnings("unchecked")
	protected void setValue(List values, FormattedColumn column, String text, FormatSettings settings) {
		values.set(column.columnIndex, column.convertValue(text, settings));
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean state) {
		enabled = state;
	}
}
