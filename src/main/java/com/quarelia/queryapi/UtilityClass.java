package com.quarelia.queryapi;

/**
 * Denotes a class that only serves as a container for static utility methods
 * and thus should never be instantiated
 */
class UtilityClass {

	private UtilityClass() {
		throw new IllegalStateException(""+getClass().getCanonicalName());
	}
}
