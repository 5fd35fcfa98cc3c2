package com.quarelia.util;

import java.util.Comparator;

/**************************************************************************************************
 * Orders {@link IdentityHash} instances by descending priority: the number of pixels of their colour.
 **************************************************************************************************/
class PriorityComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		IdentityHash ih1 = (IdentityHash) o1;
		IdentityHash ih2 = (IdentityHash) o2;
		return (ih2.count - ih1.count);
	}
}
