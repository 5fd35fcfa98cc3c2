package com.quarelia.queryapi;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldRowIndex extends QueryLevel {

	private final GridAxisOutput data;
	
	private BiMap<Map<AxisGrouping, Object>, Integer> indexCache;
	
	public FieldRowIndex(AxisResult executor) {
		super(executor);
		this.data = executor.source;
	}
	
	/**
	 * This is the inverse of the index built by {@link #buildIndex()}.  Returns the values present in a row, 
	 * retrieved using the row id.  
	 * @param rowid the rowid, or index into the found grids
	 * @return the values found in the row specified in the rowid, for each of the column groupings present in the
	 * spec, in that order.
	 */
	public ArrayList<Object> getRowValues(int rowid) {
		ArrayList<Object> out = new ArrayList<>(groupingCount);
		for (int i = 0; i < groupingCount; i++) {
			out.add(getValue(i, rowid));
		}
		return out;
	}
	
	private Object getValue(int groupingIndex, int rowIndex) {
		List<Object> rowData = data.headers.get(rowIndex);
		return rowData.get(groupingIndex);
	}
	
	public BiMap<Map<AxisGrouping, Object>, Integer> getIndex() {
		if (indexCache == null) {
			indexCache = buildIndex();
		}
		return indexCache;
	}
	
	/**
	 * Builds a bi-directional index, from sets of row keys to row numbers, by scanning over the row groupings in the GridAxisOutput data
	 * and collecting the keys for each row.
	 */
	private BiMap<Map<AxisGrouping, Object>, Integer> buildIndex() {
		int nGridRows = data.headers.size();
		BiMap<Map<AxisGrouping, Object>, Integer> index = HashBiMap.create(nGridRows);
		if (nGridRows == 0) return index;
		if (isEmpty) {
			index.put(Collections.<AxisGrouping, Object>emptyMap(), 0);
		} else {
			for (int i = 0; i < nGridRows; i++) {
				Map<AxisGrouping, Object> partialKey = buildRowKey(i);
				Integer foundIndex = index.put(partialKey, i);
				if (foundIndex != null) {
					throw new IllegalStateException(duplicateKeyMessage + partialKey);
				}
			}
		}
		return index;
	}

	/**
	 * Builds a key used in the row index above.
	 * The key maps each grouping of the spec to the value that the row holds for it.
	 */
	private Map<AxisGrouping, Object> buildRowKey(int rowIndex) {
		Map<AxisGrouping, Object> result = new HashMap<>();
		List<Object> columnValueList = data.headers.get(rowIndex);
		for (int i = 0; i < groupingCount; i++) {
			AxisGrouping grouping = spec.groupings.get(i);
			Object value = columnValueList.get(i);
			if (result.containsKey(grouping)) throw new IllegalStateException();
			result.put(grouping, value);
		}
		return result;
	}

	private static final String duplicateKeyMessage;
	static {
		// decodes the message with a position-dependent XOR key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int keyInt;
			switch (i % 7) {
				case 0 : keyInt = 3; break;
				case 1 : keyInt = 76; break;
				case 2 : keyInt = 22; break;
				case 3 : keyInt = 104; break;
				case 4 : keyInt = 55; break;
				case 5 : keyInt = 112; break;
				default : keyInt = 73;
			}
			chars[i] ^= 8 ^ keyInt;
			i++;
		} while (i < chars.length);
		duplicateKeyMessage = new String(chars).intern();
	}
}
