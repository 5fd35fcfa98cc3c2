/*
 * Adapts a DataTable2 to the ColumnIndex interface. Size, type, name and format lookups go
 * straight to the table, while name-to-index lookups are memoised in a concurrent map.
 */
package com.quarelia;

import com.quarelia.util.StrictConcurrentHashMap;

import java.text.Format;
import java.util.Map;

/**A ColumnIndex implementation that caches the the index for a given name. 
 * Reduces the number of calls to {@link DataTable2#getColumnIndex(String)}
 */
class ColumnIndexCache implements ColumnIndex {
	final DataTable2 source;
	private final Map<String, Integer> indexCache;

	ColumnIndexCache(DataTable2 source) {
		this.source = source;
		indexCache = new StrictConcurrentHashMap<>();
	}

	@Override
	public int size() {
		return source.getColumnCount();
	}

	@Override
	public Class typeAt(int columnIndex) {
		return source.getColumnClass(columnIndex);
	}

	@Override
	public int indexOf(String columnName) {
		// On a miss the table is asked once and its answer is stored, whatever that answer is.
		// Nothing removes entries, so each name keeps the index first returned for it. Two threads
		// missing together both ask the table, and the later put simply overwrites the earlier
		// one.
		Integer indexInt = indexCache.get(columnName);
		if (indexInt==null) {
			int index = source.getColumnIndex(columnName);
			indexInt = index;
			indexCache.put(columnName, indexInt);
		}
		return indexInt;
	}

	@Override
	public String nameAt(int columnIndex) {
		return source.getColumnName(columnIndex);
	}

	@Override
	public Format formatAt(int columnIndex) {
		return source.getColumn(columnIndex).getFormat();
	}
}
