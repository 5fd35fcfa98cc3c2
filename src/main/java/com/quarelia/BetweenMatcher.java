package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ValueUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The "between" condition: a value matches where it lies between the two bounds compared to (an array or a
 * collection of two values, the lower bound first), both bounds included. Dates compare by their time, numbers
 * by their value, as the siblings GreaterThanMatcher and LessThanOperator2 do for one bound.
 */
public class BetweenMatcher extends TextSearchFilterBase {

	public BetweenMatcher() {
	}

	@Override
	public AbstractOperator getComparator() {
		return BetweenOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(final Object value, final Object compareTo) {
		final Object[] bounds = boundsOf(compareTo);
		return ValueUtils.compareNullSafe((Comparable) value, (Comparable) bounds[0]) >= 0
				&& ValueUtils.compareNullSafe((Comparable) value, (Comparable) bounds[1]) <= 0;
	}

	@Override
	public SelectionTreeNode createCondition(final DataTable2 context, final int col, final Object compareTo) {
		final Object[] bounds = boundsOf(compareTo);
		final Object low = bounds[0];
		final Object high = bounds[1];
		if (context.isDateAt(col) && low instanceof Date && high instanceof Date) {
			return new Range(context, col, ((Date) low).getTime(), ((Date) high).getTime());
		}
		if (context.isIntegralAt(col) && low instanceof Number && high instanceof Number) {
			return new LongInterval(context, col, (long) Math.ceil(((Number) low).doubleValue()),
					(long) Math.floor(((Number) high).doubleValue()));
		}
		if (context.isFloatingAt(col) && low instanceof Number && high instanceof Number) {
			return new DoubleItem(context, col, ((Number) low).doubleValue(), ((Number) high).doubleValue(), false);
		}
		throw new IllegalStateException(String.valueOf(context.getType(col)));
	}

	/** The lower and the upper bound of the value compared to; a bound that is not given is null. */
	private static Object[] boundsOf(final Object compareTo) {
		if (compareTo instanceof Object[]) {
			final Object[] items = (Object[]) compareTo;
			return new Object[] { items.length > 0 ? items[0] : null, items.length > 1 ? items[1] : null };
		}
		if (compareTo instanceof Collection) {
			final Iterator<?> items = ((Collection<?>) compareTo).iterator();
			final Object low = items.hasNext() ? items.next() : null;
			return new Object[] { low, items.hasNext() ? items.next() : null };
		}
		return new Object[] { compareTo, compareTo };
	}

	// Start of generated code ----------------------
	public BetweenMatcher(BetweenMatcher me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(BetweenMatcher me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BetweenMatcher(this, null);
	}
}
