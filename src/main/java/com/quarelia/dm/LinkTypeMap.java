package com.quarelia.dm;

import com.quarelia.datamodel.LinkType;

/**
 * The case numbers of the link types in the switches of this package (as the compiler numbers the cases of an enum
 * switch): 1 the linear links, 2 logistic, 3 Poisson, 4 MARS.
 */
class LinkTypeMap {

	static final int[] ordinalMap = new int[LinkType.values().length];

	static {
		for (LinkType type : LinkType.values()) {
			ordinalMap[type.ordinal()] = 1;
		}
		ordinalMap[LinkType.LOGISTIC.ordinal()] = 2;
		ordinalMap[LinkType.POISSON.ordinal()] = 3;
		ordinalMap[LinkType.MARS.ordinal()] = 4;
	}
}
