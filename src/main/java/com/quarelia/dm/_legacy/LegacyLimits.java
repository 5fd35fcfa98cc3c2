package com.quarelia.dm._legacy;

/**
 * The limit marker that the legacy report beans read while they hash; 0 unless set.
 */
class LegacyLimits {

	private static int limit;

	static int computeLimit() {
		return limit;
	}

}
