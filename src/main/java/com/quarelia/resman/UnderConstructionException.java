package com.quarelia.resman;

/**
 * The switch that the resource manager reads while it is being built; it is off unless set.
 */
final class UnderConstructionException {

	private static boolean disabled;

	private UnderConstructionException() {
	}

	static boolean isDisabled() {
		return disabled;
	}
}
