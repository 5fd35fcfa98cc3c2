package com.quarelia.util;

/**
 * Runs a task on the event dispatch thread with the values of the thread that queued it.
 */
class LaterAction implements Runnable {

	private final EventTicket ticket;

	private final BaseTask3 task;

	LaterAction(final EventTicket ticket, final BaseTask3 task) {
		this.ticket = ticket;
		this.task = task;
	}

	@Override
	public void run() {
		final Binding binding = ticket.bind(Errors.seenNames);
		Throwable failure = null;
		try {
			task.run();
		} catch (final RuntimeException | Error e) {
			failure = e;
			throw e;
		} finally {
			ticket.release(failure, binding);
			ticket.close();
		}
	}
}
