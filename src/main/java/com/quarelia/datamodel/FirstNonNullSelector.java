package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.List;

/**
 * Selects a value from a list by index: the value at the first index, or, when skipping nulls over
 * several indexes, the first non-null value found at those indexes.
 */
public class FirstNonNullSelector {

	private final List<Integer> indexes;
	private final boolean skipNulls;

	public FirstNonNullSelector(List<Integer> indexes, boolean skipNulls) {
		this.indexes = indexes;
		this.skipNulls = skipNulls;
	}

	@SuppressWarnings({"unchecked"})
	public final Object selectFirstNonNull(List list) {
		Bean[] cached = TableSpec.getCachedIndexes();
		if (indexes.isEmpty()) return null;

		if (!skipNulls || indexes.size() == 1) return list.get(indexes.get(0));

		for (Integer index : indexes) {
			Object record = list.get(index);
			if (record != null) return record;
			if (cached != null) break;
		}

		return null;
	}
}
