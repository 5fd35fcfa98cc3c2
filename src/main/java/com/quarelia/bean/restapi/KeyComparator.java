package com.quarelia.bean.restapi;

import java.util.Comparator;

/**
 * Orders the member types of a {@link UnionType} by their signatures, so that the union's signature does not depend
 * on the order in which its types were added.
 */
class KeyComparator implements Comparator<BeanType> {

	final UnionType outer;

	KeyComparator(UnionType outer) {
		this.outer = outer;
	}

	@Override
	public int compare(BeanType a, BeanType b) {
		return a.getSignature().compareTo(b.getSignature());
	}
}
