package com.quarelia.util;

/**
 * Watches a running task on behalf of the code that started it; the task calls {@link #checkpoint()} between its
 * steps, where a cancelled task stops.
 */
public interface TaskMonitor {

	/** Stops the current task here when it has been cancelled (its thread interrupted); see {@link Errors#checkCancelled()}. */
	static void checkpoint() {
		Errors.checkCancelled();
	}
}
