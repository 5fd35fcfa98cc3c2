/*
 * Runs a TimedFuture's computation and passes its result or exception on through the task's
 * callbacks; onFinish follows in every case, even when a callback throws.
 */
package com.quarelia.util;

/** Runs the computation of a {@link TimedFuture} and records its result or failure. */
final class ExecutionTask implements Runnable {

	private final TimedFuture<?, ?, ?> task;

	ExecutionTask(final TimedFuture<?, ?, ?> task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			runTask(this.task);
		} finally {
			this.task.onFinish();
		}
	}

	private static <T> void runTask(final TimedFuture<?, T, ?> task) {
		final T result;
		try {
			// An exception from onResult also lands in the catch, so a computed result is then
			// finished as a failure with null.
			result = task.compute();
			task.onResult(result);
		} catch (final Exception e) {
			task.onError(e);
			task.finish(null, e);
			return;
		}
		// When finish answers false, the result goes to release; an exception there is only
		// logged.
		if (!task.finish(result, null)) {
			try {
				task.release(result);
			} catch (final Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
}
