package com.quarelia.standardviews;

/** The flow counter that DataFilterView's column loop reads (a zero counter stops after the first column). */
final class CounterHolder {

	private static int counter;

	static int getCounter() {
		return counter;
	}
}
