package com.quarelia;

/**
 * The states that the term sets start their loops in: the initial state is unset (0), the
 * default state is set (1).
 */
final class TermDefinition {

	private static int initState;

	private TermDefinition() {
	}

	static int getInitState() {
		return initState;
	}

	static int defaultInitState() {
		return 1;
	}
}
