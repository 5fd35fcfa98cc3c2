/*
 * Tests a value against the values it must not equal, and builds the matching filter tree.
 * matchesValue compares the value's text with each entry that valuesOf gives, honouring
 * caseSensitive. createCondition puts the same entries into a whole-value PatternSpec and wraps
 * its node in NotFilter. Sharing valuesOf keeps both paths on the same list of values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Locales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The "not in" condition: a value matches where it is none of the values compared to (a collection,
 * an array or one value), each taken whole.
 */
public class NotInCondition extends TextSearchFilterBase {

	public NotInCondition() {
	}

	@Override
	public AbstractOperator getComparator() {
		return NotInOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(final Object value, final Object compareTo) {
		// A missing value never matches, even though it equals none of the values.
		if (value == null) {
			return false;
		}
		final String text = value.toString();
		for (final String item : valuesOf(compareTo)) {
			// Without case sensitivity both sides are upper-cased in Locales.CASE_LOCALE, so "abc"
			// against ["ABC"] is found and the value is rejected.
			if (caseSensitive ? text.equals(item) : text.toUpperCase(Locales.CASE_LOCALE).equals(item.toUpperCase(Locales.CASE_LOCALE))) {
				return false;
			}
		}
		// Reached when nothing matched, which includes an empty list of values.
		return true;
	}

	@Override
	public SelectionTreeNode createCondition(final DataTable2 dataTable, final int columnIndex, final Object compareTo) {
		final PatternSpec pattern = new PatternSpec(valuesOf(compareTo), true, PatternSpec.WHOLE, caseSensitive, accentSensitive);
		// A negative column index builds a RangeNode instead of a PatternNode bound to a column of
		// the table.
		if (columnIndex < 0) {
			return new NotFilter(new RangeNode(pattern));
		}
		return new NotFilter(new PatternNode(dataTable, columnIndex, pattern));
	}

	/** The values compared to, as text; a missing one is left out. */
	private static String[] valuesOf(final Object compareTo) {
		final Collection<?> items;
		// A Collection is tested before an array, and anything else, null included, becomes a
		// one-element list; a null compareTo therefore yields no values, and every non-null value
		// matches.
		if (compareTo instanceof Collection) {
			items = (Collection<?>) compareTo;
		} else if (compareTo instanceof Object[]) {
			items = Arrays.asList((Object[]) compareTo);
		} else {
			items = Arrays.asList(compareTo);
		}
		final List<String> values = new ArrayList<String>();
		for (final Object item : items) {
			// Null entries are dropped, so they can never be matched.
			if (item != null) {
				values.add(item.toString());
			}
		}
		return values.toArray(new String[values.size()]);
	}

	// Start of generated code ----------------------
	public NotInCondition(NotInCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		// The argument holder is unused; the superclass receives null for it.
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(NotInCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NotInCondition(this, null);
	}
}
