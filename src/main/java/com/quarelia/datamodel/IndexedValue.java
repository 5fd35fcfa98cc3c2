/*
 * Reads one cell of a data row by column index, trimmed, and falls back to a trimmed default when
 * there is no index or the cell is blank.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TextUtil;

import java.util.List;

class IndexedValue {

	private final Integer index;
	private final String fallback;

	IndexedValue(final Integer index, final String fallback) {
		this.index = index;
		this.fallback = TextUtil.isBlank(fallback) ? null : fallback.trim();
	}

	String getValue(final List<Object> dataRow) {
		// A null index skips the row, so the fallback is used; otherwise the cell must be a String
		// or null because of the cast.
		final String rawValue = index == null ? null : (String) dataRow.get(index);
		return TextUtil.isBlank(rawValue) ? fallback : rawValue.trim();
	}

}
