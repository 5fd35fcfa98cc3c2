/*
 * Exposes a FieldList as ColumnInfo, reading each column's name and legacy type from the wrapped
 * list and resolving names back to indexes.
 */
package com.quarelia.queryapi;

import com.quarelia.ColumnInfo;

final class ColumnSourceAdapter implements ColumnInfo {
	public final FieldList source;
	
	ColumnSourceAdapter(FieldList source) {
		this.source = source;
	}
	
	@Override public int size() {
		return source.size();
	}

	@Override public Class typeAt(int index) {
		return source.get(index).getType().legacyType;
	}

	@Override public String nameAt(int index) {
		return source.get(index).getName();
	}

	@Override public int indexOf(String n2) {

		int[] ids=QueryTable.getCachedIds();

		for(int i=0; i<size(); i++) {
			String n1 = nameAt(i);
			// Matching ignores case, so "price" finds a column named "PRICE".
			if(n1.equalsIgnoreCase(n2)) {
					return i;
			}
			if(ids==null)break;
		}

		return -1;
	}
}
