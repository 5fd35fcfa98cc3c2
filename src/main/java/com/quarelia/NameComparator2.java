/*
 * Orders FilterGroup2 objects by the natural String order of their names; the stored owner plays
 * no part in the comparison.
 */
package com.quarelia;

import java.util.Comparator;

class NameComparator2 implements Comparator<FilterGroup2> {
	final ItemSet2 owner;

	NameComparator2(ItemSet2 owner) {
		this.owner = owner;
	}

	@Override
	public int compare(FilterGroup2 a, FilterGroup2 b) {
		return a.getName().compareTo(b.getName());
	}
}
