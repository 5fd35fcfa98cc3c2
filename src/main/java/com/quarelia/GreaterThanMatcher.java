/*
 * Implements a strictly-greater-than test for the filter framework in two forms: a direct
 * comparison of two values, and a selection condition built for one column of a DataTable2.
 * createCondition picks the kind of condition from the column's type and the class of the value.
 * Copies are made through the base class by the copy constructor and duplicate.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ValueUtils;

public class GreaterThanMatcher extends TextSearchFilterBase {

	public GreaterThanMatcher() {}

	@Override
	public AbstractOperator getComparator() { return GreaterThanOperator.INSTANCE; }

	@Override
	public boolean matchesValue(Object a, Object b)
	{
		// True only when compareNullSafe gives a positive result, so equal values never match;
		// both arguments are cast to Comparable, so any other type throws ClassCastException.
		return (ValueUtils.compareNullSafe((Comparable)a, (Comparable)b) > 0);
	}

	@Override
	public SelectionTreeNode createCondition(final DataTable2 context, final int col, final Object value) {
		// Branches are tried in the order date, long, double; a value whose class doesn't fit the
		// column's branch falls through, and if nothing returns the method throws below.
		if (context.isDate(col)) {
			if (value instanceof Date) {
				return Range.after(context, col, ((Date)value).getTime());
			}
		}
		
		if (context.isLong(col)) {
			if (value instanceof Number) {
				// Flooring keeps the test exact for fractional input: 2.7 becomes 2, and the longs
				// greater than 2 start at 3, all greater than 2.7; -2.5 becomes -3, so -2 is the
				// first long that matches.
				final long longValue = (long)Math.floor(((Number)value).doubleValue());
				return LongInterval.greaterThan(context, col, longValue);
			}
		}

		if (context.isDouble(col)) {
			if (value instanceof Number) {
				final Double dO = ((Number)value).doubleValue();
				return DoubleItem.of(context, col, dO);
			}
		}

		throw new IllegalStateException(typeErrorPrefix + context.getColumnType(col));
	}

	@Override
	protected IndexSelection createLongValue(final long rawLongValue) {
		return LongInterval.greaterThan(rawLongValue);
	}

	public GreaterThanMatcher(GreaterThanMatcher copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(GreaterThanMatcher copyFrom) {
		super.copyFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new GreaterThanMatcher(this, null);
	}

	private static final String typeErrorPrefix;
	static {
		// The text is stored encoded
		final char[] chars = "".toCharArray();
		int index = 0;
		// The guard is needed because the do-while body reads chars[0] before any length check.
		if (chars.length != 0) do {
			final int mask;
			switch (index % 7) {
				case 0: mask = 121; break;
				case 1: mask = 29; break;
				case 2: mask = 97; break;
				case 3: mask = 110; break;
				case 4: mask = 65; break;
				case 5: mask = 44; break;
				default: mask = 22; break;
			}
			chars[index] = (char) (chars[index] ^ (45 ^ mask));
			index++;
		} while (index < chars.length);
		typeErrorPrefix = new String(chars).intern();
	}
}
