package com.quarelia;

import java.util.List;

import com.quarelia.util.Errors;
import com.quarelia.util.IntList;

/**
 * The index of a key whose filters are not all plain equality (see {@link ArrayKey#createHandler}): where
 * {@link RowIndex} groups the rows by equal values, this one tests each row with the key's own filters
 * against the values looked up, so no order of the values is assumed.
 */
public class ChartModel extends BaseIndex {

	public ChartModel(ArrayKey key, DataTable2 context) {
		super(key, context);
	}

	/** @return the rows whose values pass every filter of the key against the given values, or null for none (as RowIndex) */
	@Override
	public int[] lookup(List<Object> key) {
		final IntList rows = new IntList();
		for (int row = 0; row < context.getRowCount(); row++) {
			Errors.enforceNoStall();
			if (matches(row, key)) {
				rows.add(row);
			}
		}
		return rows.isEmpty() ? null : rows.getArray();
	}

	private boolean matches(int row, List<Object> key) {
		final TypedValue2[] items = arrayKey.items;
		for (int i = 0; i < items.length; i++) {
			final TypedValue2 tv = items[i];
			final Object value = tv.fetchValue(context, tv.ascending, tv.rowIndex, row);
			if (!tv.key.test(value, key.get(i))) {
				return false;
			}
		}
		return true;
	}
}
