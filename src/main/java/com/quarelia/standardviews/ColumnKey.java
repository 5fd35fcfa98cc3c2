/*
 * Value key pairing a column index with its column for hash-based collections; equality needs the
 * same index and columns judged equal by ValueUtils, and the hash mixes the same two parts so
 * equal keys hash alike.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.util.HashUtils;
import com.quarelia.util.ValueUtils;

class ColumnKey {

	final int index;
	final Attribute2 column;

	ColumnKey(int index, Attribute2 column) {
		this.index = index;
		this.column = column;
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ColumnKey) && (index==((ColumnKey) obj).index) && (ValueUtils.equalObjects(column, ((ColumnKey) obj).column));
	}

	@Override
	public int hashCode() {
		return HashUtils.hashObject(HashUtils.hashInt(23, index), column);
	}
}
