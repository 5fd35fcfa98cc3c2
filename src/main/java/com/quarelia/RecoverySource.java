package com.quarelia;

import java.util.concurrent.Callable;

/**
 * A piece of work that a {@link RecoveryTask} runs with recovery: its failure is caught and handed back in the
 * {@link RecoveryResult} instead of ending the task.
 */
public class RecoverySource {

	private final Callable<?> work;

	public RecoverySource(Callable<?> work) {
		this.work = work;
	}

	/** Runs the work and answers its value. */
	public Object run() throws Exception {
		return this.work.call();
	}
}
