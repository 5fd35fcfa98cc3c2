/*
 * Orders ElementType2 values by passing each one's sort key and label, together with
 * SourceRegistry.sources, to CompareUtils.compareKeyed, which alone decides the result.
 */
package com.quarelia;

import com.quarelia.util.CompareUtils;

import java.util.Comparator;

class ElementTypeComparator implements Comparator<ElementType2> {
	@Override
	public int compare(ElementType2 a, ElementType2 b) {
		String ak = a.sortKey(), al = a.label();
		String bk = b.sortKey(), bl = b.label();
		return CompareUtils.compareKeyed(ak, al, bk, bl, SourceRegistry.sources);
	}
}
