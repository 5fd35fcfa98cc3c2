package com.quarelia;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The expiry check's timed call ({@link ExpiryCheckTask}): it reads the stored licence again on a thread of its own
 * and waits for it at most the given time. A read that fails or does not end in time fails the call; the task then
 * still expires the licence where its date has passed, so the check is never skipped.
 */
class TimedCall {

	final ExpiryCheckTask task;
	final String name;

	TimedCall(final ExpiryCheckTask task, final String name) {
		this.task = task;
		this.name = name;
	}

	/** Reads the stored licence, waiting at most the given time (in milliseconds); the argument carries nothing. */
	LicenseInfo callWithTimeout(final int timeoutMillis, final Void argument) {
		final FutureTask<LicenseInfo> call = new FutureTask<LicenseInfo>(LicenseInfo::fromStorage);
		final Thread thread = new Thread(call);
		if (name != null) {
			thread.setName(name);
		}
		thread.setDaemon(true);
		thread.start();
		try {
			return call.get(timeoutMillis, TimeUnit.MILLISECONDS);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (final ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		} catch (final TimeoutException e) {
			call.cancel(true);
			throw new IllegalStateException(e);
		}
	}
}
