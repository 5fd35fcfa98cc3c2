package com.quarelia.util;

import java.util.ArrayDeque;

/**
 * Runs the tasks dispatched on a worker thread ({@link Executable}) one after another, on the thread that
 * dispatches them: a task dispatched while another runs waits until that one ends.
 */
public class ResultSink {

	private final ArrayDeque<Runnable> pending = new ArrayDeque<Runnable>();

	private boolean running;

	/** The result that the worker reported when it ended (for a launcher: whether the program started). */
	private volatile boolean flag;

	public void setFlag(final boolean flag) {
		this.flag = flag;
	}

	/**
	 * Runs the task, or queues it behind the task that runs now.
	 * @param stopOnOverlap whether a task that already waits is not queued a second time
	 */
	public void dispatch(final Runnable task, final boolean stopOnOverlap) {
		synchronized (pending) {
			if (stopOnOverlap && pending.contains(task)) {
				return;
			}
			pending.addLast(task);
			if (running) {
				return;
			}
			running = true;
		}
		try {
			while (true) {
				final Runnable next;
				synchronized (pending) {
					next = pending.pollFirst();
					if (next == null) {
						running = false;
						return;
					}
				}
				next.run();
			}
		} catch (final RuntimeException | Error e) {
			synchronized (pending) {
				running = false;
			}
			throw e;
		}
	}
}
