package com.quarelia.util;

/**
 * Runs a task on the event dispatch thread for a caller that waits: records the result or the exception, marks
 * the task complete and wakes the caller. A task whose caller stopped waiting is not run.
 */
class InvokeAndWaitTask implements Runnable {

	private final Object lock;
	private final boolean[] aborted;
	private final boolean[] recordedResult;
	private final EventTicket ticket;
	private final Object[] result;
	private final Task5<?, ?> task;
	private final Exception[] exceptionThrown;
	private final boolean[] complete;

	InvokeAndWaitTask(final Object lock, final boolean[] aborted, final boolean[] recordedResult, final EventTicket ticket,
			final Object[] result, final Task5<?, ?> task, final Exception[] exceptionThrown, final boolean[] complete) {
		this.lock = lock;
		this.aborted = aborted;
		this.recordedResult = recordedResult;
		this.ticket = ticket;
		this.result = result;
		this.task = task;
		this.exceptionThrown = exceptionThrown;
		this.complete = complete;
	}

	@Override
	public void run() {
		synchronized (lock) {
			if (aborted[0]) {
				complete[0] = true;
				lock.notifyAll();
				return;
			}
		}
		final Binding binding = ticket.bind(Errors.seenNames);
		Object value = null;
		Exception failure = null;
		try {
			value = task.call();
		} catch (final Exception e) {
			failure = e;
		} finally {
			ticket.release(null, binding);
			synchronized (lock) {
				result[0] = value;
				exceptionThrown[0] = failure;
				recordedResult[0] = true;
				complete[0] = true;
				lock.notifyAll();
			}
		}
	}
}
