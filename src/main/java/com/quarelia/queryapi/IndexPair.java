package com.quarelia.queryapi;

/**
 * Pair of ints, one of which is chosen by a boolean.
 */
class IndexPair {
	final int  whenTrue;
	final int  whenFalse;

	IndexPair(int  whenTrue, int  whenFalse) {
		this.whenTrue  = whenTrue;
		this.whenFalse = whenFalse;
	}

	int choose(boolean bool) {
		return bool ? whenTrue : whenFalse;
	}
}
