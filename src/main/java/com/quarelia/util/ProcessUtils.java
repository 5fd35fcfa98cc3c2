package com.quarelia.util;

/**
 * Waits for processes that the program started.
 */
public final class ProcessUtils {

	private ProcessUtils() {
	}

	/**
	 * Waits for the process to end; answers its exit code.
	 */
	public static int waitFor(final Process process) throws InterruptedException {
		return process.waitFor();
	}

	/**
	 * Waits for the process to end, looking at it every given milliseconds; where it was ended by a signal
	 * (an exit code above 128), as when it is destroyed, the callback is run. Answers the exit code.
	 */
	public static int waitFor(final Process process, final int sleepDelay, final Runnable callIfDestroyed)
			throws InterruptedException {
		while (process.isAlive()) {
			Thread.sleep(Math.max(1, sleepDelay));
		}
		final int exitCode = process.exitValue();
		if (exitCode > 128 && callIfDestroyed != null) {
			callIfDestroyed.run();
		}
		return exitCode;
	}
}
