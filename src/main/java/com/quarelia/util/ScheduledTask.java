package com.quarelia.util;

/**
 * A task that {@link Config#schedule} hands to the worker ({@link TaskWorker}); the worker runs the supported ones
 * first.
 */
public interface ScheduledTask extends Runnable {

	/** Whether the task is supported where the program runs now. */
	boolean isSupported();
}
