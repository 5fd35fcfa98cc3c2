package com.quarelia;

/**
 * How a block's outgoing requests are retried (SessionFactory.defaultRetryPolicy, the readers' getExecutor):
 * the longest wait for one attempt, how many further attempts are made, and the delay before the first retry
 * and the longest delay between retries, in the order the callers give them.
 */
public class RetryPolicy {

	public final int maxWaitMillis;

	public final int maxRetries;

	public final int initialDelayMillis;

	public final int maxDelayMillis;

	/** The launcher that (re)starts the local server process (ConnectionManager's policy); null for a block's policy. */
	public final ServerProcessLauncher launcher;

	/** The folder that the server process keeps its files in; null for a block's policy. */
	public final java.nio.file.Path dir;

	/** The time between checks of the server connection, and the time after which it is pinged (ConnectionKeeperThread). */
	public final int pollIntervalMillis;

	public final int timeoutMillis;

	public RetryPolicy(int maxWaitMillis, int maxRetries, int initialDelayMillis, int maxDelayMillis) {
		this.maxWaitMillis = maxWaitMillis;
		this.maxRetries = maxRetries;
		this.initialDelayMillis = initialDelayMillis;
		this.maxDelayMillis = maxDelayMillis;
		this.launcher = null;
		this.dir = null;
		this.pollIntervalMillis = 0;
		this.timeoutMillis = 0;
	}

	/**
	 * The policy of the connection to a local server process (ConnectionManager): a new connection is the process the
	 * launcher starts, watched every poll interval and pinged after the timeout.
	 */
	public RetryPolicy(ServerProcessLauncher launcher, java.nio.file.Path dir, int pollIntervalMillis, int timeoutMillis) {
		this.maxWaitMillis = 0;
		this.maxRetries = 0;
		this.initialDelayMillis = 0;
		this.maxDelayMillis = 0;
		this.launcher = launcher;
		this.dir = dir;
		this.pollIntervalMillis = pollIntervalMillis;
		this.timeoutMillis = timeoutMillis;
	}

	/** Refuses the start of the server connection where the folder of the server process can't be made (ThreadService.start). */
	public void checkReady() throws ServiceException {
		try {
			java.nio.file.Files.createDirectories(dir);
		} catch (java.io.IOException e) {
			throw ServiceException.wrap(e);
		}
	}

	/** A new connection: the server process that the launcher starts (ConnectionKeeperThread, OutputSpec). */
	public ProcessControl connect() throws AppException {
		return launcher.start();
	}

	/** Whether a failed attempt is tried again: whether the policy allows any further attempts. */
	public boolean isEnabled() {
		return maxRetries > 0;
	}
}
