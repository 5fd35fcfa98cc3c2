package com.quarelia.datamodel;

import com.quarelia.util.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uniquely identifies a row of data.
 * 
 * For case insensitive string comparisons, original values are kept 
 * and lowercase values are used for comparing
 */
class RowKey
{
	final List<FormattedColumn> options;
	final ArrayList keys;
	final ArrayList originalValues;

	RowKey(final List<FormattedColumn> keyOptions, final List row) {
		this.options = keyOptions;
		originalValues = new ArrayList();
		keys = new ArrayList();
		if (row == null) {
			return; // the key past the last row: no values
		}
		
		for(FormattedColumn column : keyOptions) {
			final Object original = row.get(column.columnIndex);
			originalValues.add(original);

			Object value = original;
			if(original instanceof String)
			{
				value = ((String)original).toLowerCase(LocaleUtil.DEFAULT);
			}
			keys.add(value);
		}
	}
	
	/** Whether the key is that of a row (not the key past the last row). */
	boolean hasValues() {
		return !keys.isEmpty();
	}

	/**
	 * Orders two keys of the sorted rows by their values in turn (texts compared in lower case, as kept in keys):
	 * no value before any value.
	 */
	@SuppressWarnings("unchecked")
	int compareWith(final RowKey other) {
		for (int i = 0; i < keys.size() && i < other.keys.size(); i++) {
			final Object a = keys.get(i);
			final Object b = other.keys.get(i);
			final int c = a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
			if (c != 0) {
				return c;
			}
		}
		return Integer.compare(keys.size(), other.keys.size());
	}

	@Override
	public boolean equals(Object rhs)
	{
		RowKey other = (RowKey)rhs;
		return keys.equals(other.keys);
	}
	
	@Override
	public int hashCode() {
		return keys.hashCode();
	}
}
