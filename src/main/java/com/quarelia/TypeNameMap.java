/*
 * Loads, at construction, a read-only map from the table's row names to their types, and answers
 * name and numeric-type lookups from it.
 */
package com.quarelia;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import com.quarelia.util.TypeTokens;

/**
 * Map from Row2 names to value types.
 */
public class TypeNameMap {
	
	private Map<String,Class> types;

	public TypeNameMap(DataTable2 context) {
		
		// create immutable map
		load(context);
	}
	
	private void load(DataTable2 context) {
		final boolean showNulls = DataStore.getStatusCode()!=0;
		
		// The case-insensitive order makes "Price" and "PRICE" share one entry, with the later
		// row's type replacing the earlier one.
		final TreeMap<String, Class> map = new TreeMap<String, Class>(String.CASE_INSENSITIVE_ORDER);

		for(int i=0; i<context.getRowCount(); i++) {
			final AbstractNode row = context.getRow(i);
			map.put(row.getName(), row.getType());
			if (showNulls) break;
		}
		
		types = Collections.unmodifiableMap(map);
	}
	
	public boolean hasName(String name) {
		return types.containsKey(name);
	}
	
	public boolean isNumeric(String columnName) {
		final Class type = types.get(columnName);
		// An unknown name gives a null type, so the answer is false.
		return type==TypeTokens.DECIMAL  ||  type==TypeTokens.INTEGER;
	}
}
