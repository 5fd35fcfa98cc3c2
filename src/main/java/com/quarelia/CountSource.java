package com.quarelia;

/**
 * The count that a count expression ({@link CountExpression}) evaluates to; none (0) until set.
 */
final class CountSource {

	/** The count the expression gives; 0 until set. */
	private static volatile int count;

	private CountSource() {
	}

	static int getCount() {
		return count;
	}

	static void setCount(final int value) {
		count = value;
	}
}
