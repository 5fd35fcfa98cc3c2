/*
 * Negates a string-search match. Each test builds a fresh StringSearchFilter carrying this
 * matcher's caseSensitive, accentSensitive and searchMode, runs it, and inverts the outcome.
 * Conditions and predicates are inverted by wrapping them in NotFilter, and row ranges by flipping
 * bits. Because createMatcher reads the settings on every call, changes to them take effect at
 * once.
 */
package com.quarelia;

import java.util.BitSet;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class NotEqualsMatcher extends TextSearchFilterBase {

	public NotEqualsMatcher() {}

	@Override
	public AbstractOperator getComparator() { return NotEqualsOperation.INSTANCE; }

	@Override
	public boolean isNegatable() { return true; }

	@Override
	public boolean matchesValue(Object value, Object other)
	{
		return !createMatcher().matchesValue(value, other);
	}

	@Override
	protected NodeContainer createFilter()
	{
		return new CacheGroup();
	}

	@Override
	public SelectionTreeNode createCondition(DataTable2 context, int i, Object value) {
		return new NotFilter(createMatcher().createCondition(context, i, value));
	}

	@Override
	public SelectionTreeNode createValueFilter(DataTable2 context, int i, Object value) {
		// Only dates, numbers, strings and null get a negated KeyedList; any other value yields
		// null.
		if (value instanceof Date || value instanceof Number || value instanceof String || null == value)
			return new NotFilter(new KeyedList(context, i, value));
		return null;
	}

	@Override
	protected IndexSelection createLongValue(long rawLongValue) {
		throw new IllegalStateException();
	}

	@Override
	public BitSet matchRange(int rowCount, int columnIndex) {
		final BitSet ret = createMatcher().matchRange(rowCount, columnIndex);
		// Only bits 0 to rowCount-1 flip: with rowCount 5 and matches {1, 3}, the result is {0, 2,
		// 4}.
		ret.flip(0, rowCount);
		return ret;
	}

	@Override
	public AbstractCachedBitSet createLongPredicate(long longValue) {
		return new NotFilter(createMatcher().createLongPredicate(longValue));
	}

	private StringSearchFilter createMatcher() {
		final StringSearchFilter ssf = new StringSearchFilter();
		ssf.caseSensitive = caseSensitive;
		ssf.accentSensitive = accentSensitive;
		ssf.searchMode = searchMode;
		return ssf;
	}

	public NotEqualsMatcher(NotEqualsMatcher copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(NotEqualsMatcher copyFrom) {
		super.copyFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new NotEqualsMatcher(this, null);
	}
}
