package com.quarelia.queryapi.rest;

/**
 * The state that the schema responses read: set, the default query answers in place of the request's own.
 */
final class SortDirection {

	private static int[] state;

	private SortDirection() {
	}

	/** Null while each schema request is answered for its own query. */
	static int[] apiPath() {
		return state;
	}
}
