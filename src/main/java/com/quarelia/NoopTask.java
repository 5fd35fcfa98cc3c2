package com.quarelia;

/**
 * A task that does nothing ({@link SerialTaskQueue#executeWith(Countable)} posts it to wait for the delay alone).
 */
class NoopTask implements Runnable {

	@Override
	public void run() {
	}
}
