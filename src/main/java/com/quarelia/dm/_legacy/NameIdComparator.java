/*
 * Orders item references by name, falling back to id when name is null, using case-sensitive
 * string order.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class NameIdComparator implements Comparator<ItemRef> {
	@Override
	public int compare(ItemRef o1, ItemRef o2) {
		final String s1 = o1.name != null ? o1.name : o1.id;
		final String s2 = o2.name != null ? o2.name : o2.id;
		return s1.compareTo(s2);
	}
}
