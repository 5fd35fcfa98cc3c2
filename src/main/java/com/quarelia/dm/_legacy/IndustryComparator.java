/*
 * Orders Industry objects by name with String.compareTo, so the ordering is case-sensitive and by
 * character code.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class IndustryComparator implements Comparator<Industry> {
	final IndustryGroups groups;

	IndustryComparator(IndustryGroups groups) {
		this.groups = groups;
	}
	
	@Override
	public int compare(Industry left, Industry right) {
		return left.name.compareTo(right.name);
	}

}
