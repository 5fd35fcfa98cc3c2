package com.quarelia;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.util.FormatSettings;

/**
 * Shows a calculation as the user reads it (see {@link CalculationExecutor}): its formula with each input's name
 * replaced by the input's value, and single values as text.
 */
final class FormulaRenderer {

	private final Map<String, Object> values;
	private final FormatSettings formatter;

	FormulaRenderer(Map<String, Object> values, FormatSettings formatter) {
		this.values = values;
		this.formatter = formatter;
	}

	/**
	 * The text of the formula (an expression node, see CalculationSpec.formula) with each input's name (a whole name,
	 * the longest first) replaced by its formatted value.
	 */
	String render(Object formula) {
		if (formula == null)
			return null;
		final List<String> names = new ArrayList<String>(values.keySet());
		names.sort((a, b) -> b.length() - a.length());
		String text = String.valueOf(formula);
		for (final String name : names) {
			final Pattern p = Pattern.compile("(?<![\\w])" + Pattern.quote(name) + "(?![\\w])");
			text = p.matcher(text).replaceAll(Matcher.quoteReplacement(formatValue(values.get(name), formatter)));
		}
		return text;
	}

	/** The value as text: a date as DateUtils formats it with the settings, else its own text. */
	static String formatValue(Object value, FormatSettings formatter) {
		if (value instanceof Date)
			return DateUtils.formatDate((Date) value, formatter);
		return String.valueOf(value);
	}
}
