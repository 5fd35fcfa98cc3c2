package com.quarelia.dm._legacy;

/**
 * Holds the state marker that the generated guard checks of the tag definition lookups read
 * ({@link TagFieldRegistry#findDefinition(String)}); it is set from the start, so that a lookup runs over every
 * definition.
 */
final class LookupState {

	private static final String STATE = "";

	private LookupState() {
	}

	static String current() {
		return STATE;
	}
}
