package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of work that is split among workers that run side by side: {@link #execute(String)} prepares as many
 * workers as the work allows and the machine has processors ({@link #startWorkers(int)}), runs
 * {@link #process(int)} for each on a thread of its own, and returns once all are done. The first failure of a
 * worker is thrown on.
 */
public abstract class ParallelTask {

	/** The most workers that the work can be split into. */
	protected abstract int maxWorkerCount();

	/** Prepares the workers before they run; an override calls this first. */
	protected void startWorkers(final int workerCount) {
	}

	/** Does the part of the work of one worker. */
	protected abstract void process(int workerNumber);

	/** Runs the work; the threads are named after the task. */
	public void execute(final String taskName) {
		final int count = Math.max(1, Math.min(maxWorkerCount(), Runtime.getRuntime().availableProcessors()));
		startWorkers(count);
		if (count == 1) {
			process(0);
			return;
		}
		final Throwable[] failures = new Throwable[count];
		final List<Thread> threads = new ArrayList<Thread>(count);
		for (int i = 0; i < count; i++) {
			final int worker = i;
			final Thread thread = new Thread(() -> {
				try {
					process(worker);
				}
				catch (final Throwable t) {
					failures[worker] = t;
				}
			}, (taskName == null ? "worker" : taskName) + " " + i);
			thread.setDaemon(true);
			threads.add(thread);
			thread.start();
		}
		try {
			for (final Thread thread : threads) {
				thread.join();
			}
		}
		catch (final InterruptedException e) {
			for (final Thread thread : threads) {
				thread.interrupt();
			}
			Thread.currentThread().interrupt();
			throw new WrappedException(e);
		}
		for (final Throwable failure : failures) {
			if (failure instanceof RuntimeException) {
				throw (RuntimeException) failure;
			}
			if (failure instanceof Error) {
				throw (Error) failure;
			}
			if (failure != null) {
				throw new WrappedException(failure);
			}
		}
	}
}
