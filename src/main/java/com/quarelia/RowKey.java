/*
 * Key built from selected column values of one table row, for grouping rows in hash-based
 * collections, with string comparison optionally case-insensitive. The constructor copies the
 * values; equals and hashCode compare them by position. Row indexes that share a key can be
 * collected with recordIndex.
 */
package com.quarelia;

import com.quarelia.util.IntList;
import com.quarelia.util.Locales;

public class RowKey {

	/**
	 * One value per entry of key_outProps, in the same order, read from row r.
	 */
	private Object[] values;
	private IntList counts;
	private final boolean caseSensitive;
	
	public RowKey(int[] key_outProps, DataTable2 dt, int r, boolean caseSensitive) {
		counts = null;
		this.caseSensitive = caseSensitive;
		values = new Object[key_outProps.length];
		for (int i = 0; i < key_outProps.length; i++) {
			values[i] = dt.getValue(key_outProps[i], r);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		
		RowKey other = (RowKey) obj;
		if (values.length != other.values.length) {
			return false;
		}
		for (int i = 0; i < values.length; i++) {
			// Two nulls at a position match; a single null never matches a value.
			if (!(values[i] == null && other.values[i] == null)) {
				if (values[i] == null || other.values[i] == null) {
					return false;
				} else if (values[i] instanceof String && other.values[i] instanceof String) {
					// Strings follow the caseSensitive flag of this key, not of the other one.
					if (caseSensitive) {
						if (!((String) values[i]).equals(((String) other.values[i]))) {
							return false;
						}
					} else {
						if (!((String) values[i]).equalsIgnoreCase(((String) other.values[i]))) {
							return false;
						}
					}
				} else {
					if (!values[i].equals(other.values[i])) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Element hashes are summed, with strings lowercased when case-insensitive so that "ABC"
		// and "abc" hash alike; nulls add 0, and since addition ignores order, ("a","b") and
		// ("b","a") hash the same while remaining unequal.
		int result = 0;
		for (Object value : values) {
			if (value != null) {
				if (value instanceof String) {
					if (caseSensitive) {
						result += ((String) value).hashCode();
					} else {
						result += ((String) value).toLowerCase(Locales.DEFAULT).hashCode();
					}
				} else {
					result += value.hashCode();
				}
			}
		}
		return result;
	}

	/** @return true if all elements are null */
	public boolean isAllNull() {
		for (Object v : values) {
			if (v != null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The list is created on the first recorded index, so keys that never record one hold no list.
	 */
	public void recordIndex(int index) {
		if (counts == null) {
			counts = new IntList();
		}
		counts.add(index);
	}
	
	public IntList getCounts() {
		return counts;
	}
	
	/**
	 * Returns 0 when no index was recorded, otherwise what getIndex of the list reports.
	 */
	public int getCount() {
		if (counts == null) {
			return 0;
		}
		return counts.getIndex();
	}
	
}
