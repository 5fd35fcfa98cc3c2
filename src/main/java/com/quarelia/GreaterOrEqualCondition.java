/*
 * Tests values against a lower bound in two ways: matchesValue compares single objects, while
 * createCondition builds a whole-column row set chosen by the column's stored type. getComparator
 * ties the condition to the ">=" operator singleton, which in turn creates these conditions.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ValueUtils;
import java.util.Date;

/** The ">=" condition: a value matches where it is at least the value compared to (as {@link LessOrEqualCondition} for "<="). */
public class GreaterOrEqualCondition extends TextSearchFilterBase {

	public GreaterOrEqualCondition() {
	}

	@Override
	public AbstractOperator getComparator() {
		return GreaterOrEqualOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(final Object value, final Object compareTo) {
		// Both arguments must be Comparable, else the casts throw ClassCastException.
		return ValueUtils.compareNullSafe((Comparable) value, (Comparable) compareTo) >= 0;
	}

	@Override
	public AbstractCachedBitSet createCondition(final DataTable2 dataTable, final int dataTableColumn, final Object compareTo) {
		if (dataTable.isDate(dataTableColumn) && compareTo instanceof Date) {
			// Dates are compared as epoch milliseconds.
			return Range.from(dataTable, dataTableColumn, ((Date) compareTo).getTime());
		}
		if (dataTable.isLong(dataTableColumn) && compareTo instanceof Number) {
			// Rounding up keeps the meaning on whole numbers: for 2.5 the bound becomes 3, and for
			// -2.5 it becomes -2.
			return LongInterval.atLeast(dataTable, dataTableColumn, (long) Math.ceil(((Number) compareTo).doubleValue()));
		}
		if (dataTable.isDouble(dataTableColumn) && compareTo instanceof Number) {
			return DoubleItem.atLeast(dataTable, dataTableColumn, ((Number) compareTo).doubleValue());
		}
		final Class<?> columnClass = dataTable.getType(dataTableColumn);
		// Other column types, or a compared value of an unsuited kind such as a Date against a
		// long column, end here; the message is the column class.
		throw new IllegalStateException(String.valueOf(columnClass));
	}

	@Override
	protected IndexSelection createLongValue(final long twoTermValue) {
		return LongInterval.atLeast(twoTermValue);
	}

	// Start of generated code ----------------------
	public GreaterOrEqualCondition(GreaterOrEqualCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(GreaterOrEqualCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new GreaterOrEqualCondition(this, null);
	}
}
