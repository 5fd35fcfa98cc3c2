/*
 * Sorts TaggedValue2 entries ascending by their key's lookupOrder; a null lookupOrder on the first
 * argument throws NullPointerException.
 */
package com.quarelia;

import java.util.Comparator;

class LookupOrderComparator implements Comparator<TaggedValue2> {

	final LookupListEditor owner;
	LookupOrderComparator(LookupListEditor owner) {
		this.owner=owner;
	}

	public int compare(TaggedValue2 o1, TaggedValue2 o2) {
		return o1.key.lookupOrder.compareTo(o2.key.lookupOrder);
	}

}
