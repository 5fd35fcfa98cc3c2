package com.quarelia.datamodel;

/** Holds the flow counter that {@link LessOrEqualFilter} and {@link RecordIdBlock} read. */
final class FlowCounter {

	private static int counter;

	private FlowCounter() {
	}

	static int get() {
		return counter;
	}

	static int getCounter() {
		return get();
	}

	static void set(int value) {
		counter = value;
	}
}
