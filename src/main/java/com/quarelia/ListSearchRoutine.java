/*
 * Tests whether a value ends with the compare text, with EndsWithOperator as its comparator.
 * matchesValue checks a single value, and createCondition builds a pattern filter over a table
 * column. Both anchor the search pattern at the end of the text.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Locales;
import java.util.regex.Pattern;

/**
 * The condition that keeps the values ending with the text given.
 */
public class ListSearchRoutine extends TextSearchFilterBase {

	public ListSearchRoutine() {
	}

	@Override
	public AbstractOperator getComparator() {
		return EndsWithOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(Object value, Object compareTo) {
		// A missing value or compare text never matches.
		if (value == null || compareTo == null) {
			return false;
		}
		String valueString = value.toString();
		String compareString = compareTo.toString();
		// The plain suffix test is used only in normal, accent-sensitive mode; every other setting
		// goes through the regular expression.
		if (searchMode == SearchMode.NORMAL && accentSensitive) {
			if (!caseSensitive) {
				// Case is removed by upper-casing both sides: "Report.txt" against "TXT" becomes
				// "REPORT.TXT", which ends with "TXT".
				valueString = valueString.toUpperCase(Locales.CASE_LOCALE);
				compareString = compareString.toUpperCase(Locales.CASE_LOCALE);
			}
			return valueString.endsWith(compareString);
		}
		int flags = Pattern.UNICODE_CASE;
		if (!caseSensitive) {
			flags |= Pattern.CASE_INSENSITIVE;
		}
		// find together with the trailing $ accepts a match anywhere, provided it reaches the end
		// of the value.
		return Pattern.compile(toEndPattern(compareString), flags).matcher(valueString).find();
	}

	@Override
	public SelectionTreeNode createCondition(final DataTable2 dataTable, final int columnIndex, final Object compareTo) {
		// compareTo must not be null, as its text is taken for the filter.
		return createPatternFilter(toEndPattern(compareTo), dataTable, columnIndex, compareTo.toString());
	}

	// The search pattern of the value, held to the end of the text.
	private String toEndPattern(final Object compareTo) {
		// The group makes $ bind the whole search pattern, including one built of alternatives.
		return "(?:" + toSearchPattern(compareTo) + ")$";
	}

	public ListSearchRoutine(ListSearchRoutine me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(ListSearchRoutine me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ListSearchRoutine(this, null);
	}
}
