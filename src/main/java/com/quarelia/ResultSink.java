package com.quarelia;

/**
 * A fixed count: the delay, in milliseconds, that a task posted to a {@link SerialTaskQueue} waits
 * ({@link SerialTaskQueue#postDelayed(Runnable, int)}).
 */
class ResultSink implements Countable {

	private final int count;

	ResultSink(int count) {
		this.count = count;
	}

	@Override
	public int count() {
		return count;
	}
}
