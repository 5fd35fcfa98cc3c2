package com.quarelia.ent.actions;

import com.quarelia.util.StopWatch;

import java.io.PrintWriter;
import java.util.concurrent.TimeoutException;

/**
 * Runs a chain of actions in a thread of its own and gives up on it when it takes longer than allowed.
 */
class TimeoutRunner {

	private final String name;
	private final ChainAction chain;
	private final PrintWriter stdout;
	private final PrintWriter stderr;
	private final StopWatch stopwatch;

	TimeoutRunner(String name, ChainAction chain, PrintWriter stdout, PrintWriter stderr, StopWatch stopwatch) {
		this.name = name;
		this.chain = chain;
		this.stdout = stdout;
		this.stderr = stderr;
		this.stopwatch = stopwatch;
	}

	/**
	 * Runs the chain and waits for it, at most the given time (no limit where it is not positive); a chain
	 * that takes longer is interrupted and the run fails.
	 */
	void runWithTimeout(long timeoutMillis) throws Exception {
		final Exception[] failure = new Exception[1];
		final Thread thread = new Thread(() -> {
			try {
				ChainAction.runWithRetries(chain, stdout, stderr, stopwatch);
			} catch (Exception e) {
				failure[0] = e;
			}
		}, name);
		thread.setDaemon(true);
		thread.start();
		if (timeoutMillis > 0) {
			thread.join(timeoutMillis);
		} else {
			thread.join();
		}
		if (thread.isAlive()) {
			thread.interrupt();
			throw new TimeoutException(name + ": " + chain + " took longer than " + timeoutMillis + " ms");
		}
		if (failure[0] != null) throw failure[0];
	}
}
