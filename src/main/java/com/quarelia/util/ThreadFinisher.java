package com.quarelia.util;

/**
 * The end of the waits for a {@link ManagedThread3}: each caller that waits for the thread's result completes once
 * ({@link ManagedThread3#initialize(int)} sets how many). Where the last of them has completed and none of them took the
 * result, the thread's work is no longer wanted, and a thread that still runs is cancelled.
 */
public final class ThreadFinisher {

	private final ManagedThread3 thread;

	private int pending;

	private boolean taken;

	ThreadFinisher(final ManagedThread3 thread, final int waiters) {
		this.thread = thread;
		this.pending = waiters;
	}

	/**
	 * One caller has ended its wait.
	 *
	 * @param resultTaken whether it took the thread's result
	 */
	public void complete(final boolean resultTaken) {
		final boolean cancel;
		synchronized (this) {
			pending--;
			taken |= resultTaken;
			cancel = pending <= 0 && !taken;
		}
		if (cancel && thread.isAlive()) {
			thread.cancel();
		}
	}
}
