package com.quarelia;

/**
 * Shared marker counter that CoordinateSystem and ListNotice read and advance.
 * It holds its normal non-zero value (summaries list all their items) until set.
 */
final class FlowCounter {

	private static volatile int counter = 1;

	private FlowCounter() {
	}

	static int get() {
		return counter;
	}

	static void set(int value) {
		counter = value;
	}

	static int value() {
		return get();
	}

	static void setValue(int value) {
		set(value);
	}
}
