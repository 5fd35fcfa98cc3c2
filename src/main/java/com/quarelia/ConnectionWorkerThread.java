/*
 * Runs a background thread that watches one database connection for a session and replaces it when
 * it fails. runPollLoop sleeps intervalMs between rounds, pings through tryConnect once timeoutMs
 * has passed or after a failed ping, and returns after repeated failures or a closed connection,
 * reporting through reportFailure. run then closes the connection and, while the session stays
 * active, reports a restart, opens a new connection from the provider and resets the session
 * before polling again. The connection field is volatile because run replaces it while other
 * threads read it through getConnection, toString and the shutdown methods.
 */
package com.quarelia;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Objects;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

/**
 * Monitors a database connection, reopening it after a failure.
 */
public class ConnectionWorkerThread extends ManagedThread {
	/**
	 * Message texts filled once by the static block; log lines, reports and the thread name index
	 * into it, so indexes must stay below the 21 slots allocated there.
	 */
	private static final String[] messages;

	static {
		final String[] decoded = new String[21];
		final int count = unpack("", 23, 14, decoded, 0);
		// unpack returns the next free slot, so this second call appends after the entries written
		// by the first, with its own first chunk length and key.
		unpack("", 18, 92, decoded, count);
		messages = decoded;
	}

	/** Periodic connection health checks run unless the system property named by messages[1] is true. */
	private static final boolean debugEnabled = !Boolean.parseBoolean(System.getProperty(messages[1]));

	/**
	 * When false, reportFailure still logs but sends no ErrorReporter2 report; being static, it
	 * applies to every instance at once.
	 */
	static boolean started = true;
	private final Session3 session;
	private final Database pageSource;
	private final int intervalMs;
	private final int timeoutMs;
	private final ConnectionSource2 connectionProvider;
	private volatile Connection2 connection;

	/**
	 * @param timeoutMs period between connection health checks
	 */
	public ConnectionWorkerThread(final Session3 session, final Database database, final Connection2 connection, final int intervalMs, final int timeoutMs, final ConnectionSource2 connectionProvider) {
		// The thread name is read from messages, which the static block fills before any instance
		// can be built.
		super(ThreadUtil.getMainGroup(), messages[11]);
		this.intervalMs = intervalMs;
		this.timeoutMs = timeoutMs;
		this.session = Objects.requireNonNull(session);
		this.pageSource = Objects.requireNonNull(database);
		this.connection = Objects.requireNonNull(connection);
		this.connectionProvider = Objects.requireNonNull(connectionProvider);
	}

	/**
	 * Decodes the length-prefixed obfuscated chunks of {@code packed} into {@code out}, starting at {@code count}.
	 * Returns the next free index in {@code out}.
	 */
	private static int unpack(final String packed, int chunkLength, final int key, final String[] out, int count) {
		// An empty input adds nothing and returns count unchanged, so the next call writes at the
		// same index.
		if (packed.isEmpty()) return count;
		int pos = 0;
		while (true) {
			// The first chunk length comes from the caller; each later one is read from the single
			// character after the previous chunk, which is then skipped.
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				// The mask cycles through seven values by position and restarts at 0 for each
				// chunk; for example at i = 8, i % 7 = 1 gives mask 26, and with key 14 the
				// character is XORed with 14 ^ 26 = 20.
				switch (i % 7) {
					case 0:
						mask = 49;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 27;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// Interning makes equal texts share one String instance.
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			// Stops once pos reaches or passes the end, so the last chunk needs no length
			// character after it.
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	@Override
	public void run() {
		// Read once per run; when non-null, an interrupt ends the loop, a failed reopen keeps
		// retrying, and the restarting report is sent only when ConnectionSource2.enabled is
		// false.
		final String diagInfo = FarmError.getDiagnosticInfo();
		try {
			// Repeatedly monitor the connection, trying to reconnect...
			while (true) {
				runPollLoop();
				// Closed after every return from the poll loop, whether the session ended or the
				// connection failed, before anything is reopened.
				connection.close();
				if (!session.isActive()) return; // our mission here is finished

				if (isInterrupted() && diagInfo != null) {
					return;
				}

				// With ConnectionSource2.enabled true and diagInfo null, both reports are sent.
				if (ConnectionSource2.enabled) {
					session.report(FarmError.forMonetdbUnmanagedRestart());
				}
				if (!ConnectionSource2.enabled || diagInfo == null) {
					session.report(FarmError.forMonetdbRestarting());
				}

				try {
					// Assigned to the volatile field so getConnection on other threads sees the
					// new connection; session.reset runs only after a successful open.
					this.connection =  connectionProvider.open();
					assert this.connection != null;
					session.reset();

				} catch (final SchemaException e) {
					session.report(e);

					// Without diagnostic info a failed reopen ends the thread; otherwise the loop
					// polls again with the old connection.
					if (diagInfo == null) {
						return;
					}
				}
			}

		} catch (final WrappedException | InterruptedException e) {
			if (e instanceof WrappedException) {
				System.err.println(messages[18]);
				e.printStackTrace();
			}

		} catch (final RuntimeException e) {
			ErrorReporter2.logWithKey((Object) messages[8], (Throwable) e);
			session.report(FarmError.forProgramError(messages[14], e));
			throw e;
		}

		connection.close();
	}

	@Override
	public String toString() {
		final Connection2 c = this.connection; // for thread safety
		// Thread state is sampled into locals one at a time, so the string may mix values from
		// slightly different moments.
		final boolean interrupted = isInterrupted();
		final boolean alive = isAlive();
		final String name = ThreadUtil.getThreadName(this);
		final long id = getId();
		final Thread.State state = getState();

		return messages[5] + c + messages[19] + interrupted + messages[7] + alive + messages[17] + name + messages[2] + id + messages[3] + state + "";
	}

	private void runPollLoop() throws InterruptedException {
		// Remembers the entry blocking flag so the finally block restores it however the loop
		// exits.
		final boolean wasBlocking = ThreadUtil.isBlocking(Thread.currentThread());

		try {
			// The first ping is due timeoutMs after entry; each success moves the deadline
			// timeoutMs past that moment.
			long tryToReconnectAtTime = System.currentTimeMillis() + this.timeoutMs;
			int failedConnectionAttempts = 0;

			for (;;) {
				final long currentTime = System.currentTimeMillis();

				// Unless the thread was already blocking on entry, it is marked not blocking while
				// checking and pinging and blocking only around the sleep.
				if (!wasBlocking) ThreadUtil.setCurrentBlocking(wasBlocking);

				if (!this.session.isActive()) return; // normal exit

				// After any failed ping the deadline is ignored and a ping runs every round,
				// intervalMs apart.
				if (debugEnabled && (currentTime > tryToReconnectAtTime || failedConnectionAttempts > 0)) {
					final boolean connected = tryConnect();

					if (connected) {
						tryToReconnectAtTime = currentTime + this.timeoutMs;

						failedConnectionAttempts = 0;

					} else {
						// The test uses the count before incrementing, so six failures in a row
						// are tolerated and the seventh reports and returns, logging a count of 7;
						// a success in between resets it.
						if (failedConnectionAttempts++ > 5 && this.session.isActive()) {
							final ErrorReport pageSource = this.pageSource.getErrorReport();
							ServerLog.logger.error(messages[15] + failedConnectionAttempts + messages[4]);
							reportFailure(this.connection, pageSource);

							return;
						}
					}
				}

				// Checked every round regardless of pings, so a connection closed elsewhere is
				// reported within one interval.
				if (!this.connection.isOpen() && this.session.isActive()) {
					final ErrorReport model = this.pageSource.getErrorReport();
					reportFailure(this.connection, model);

					return;
				}

				if (!wasBlocking) ThreadUtil.setCurrentBlocking(true);

				sleep(this.intervalMs);
			}
		} finally {
			ThreadUtil.setCurrentBlocking(wasBlocking);
		}
	}

	private boolean tryConnect() {
		boolean result;

		try {
			// Only a ping that returns normally counts as connected.
			this.connection.ping();
			result = true;

		} catch (final SQLException | IOException e) {
			result = false;

		} catch (final WrappedException e) {
			throw e;
		} catch (final InterruptedException e) {
			throw new WrappedException(e);
		} catch (final Exception e) {
			// Other exceptions are reported only when ErrorInfo has no description for them, and
			// still count as a failed attempt.
			if (ErrorInfo.describe(e) == null) {
				ErrorReporter2.report(e);
			}

			result = false;
		}

		return result;
	}

	private void reportFailure(final Connection2 connection, final ErrorReport report) {
		// Diagnostic info is read again here rather than passed in from run.
		final String diagInfo = FarmError.getDiagnosticInfo();
		final boolean isClosed = !connection.isOpen();
		final Integer errorCode = connection.getErrorCode();
		// Adds the connection's error code to the log text when one is available.
		final String errorCodeMessage = errorCode == null ? messages[10] : messages[20] + errorCode;

		if (isClosed) ServerLog.logger.error(messages[9] + errorCodeMessage);
		// The generic failure line is skipped only when the connection is closed and diagnostic
		// info exists.
		if (!isClosed || diagInfo == null) ServerLog.logger.error(messages[0]);

		ServerLog.logger.error(messages[13] + report);

		if (started) {
			new ErrorReporter2(messages[6] + connection)
			.withDetail(messages[16], report)
			.send();
		}
	}

	Connection2 getConnection() {
		return connection;
	}

	long getJoinTimeout() {
		// Allows six poll intervals plus one minute; for example intervalMs of 5000 gives 30000 +
		// 60000 = 90000 ms.
		return 6 * intervalMs + 60000;
	}

	void stopAndRelease() {
		// Does not wait for the thread to finish before closing its connection.
		interrupt();
		getConnection().close();
	}

	void shutdown4() {
		try {
			// The interrupt wakes the sleep in runPollLoop; join then waits at most getJoinTimeout
			// before a still-alive thread is dumped and reported.
			interrupt();
			join(getJoinTimeout());

			if (isAlive()) {
				ThreadUtil.dumpThread(this);
				ErrorReporter2.report((Object) messages[12]);
			}

		} catch (final InterruptedException e) {
			throw new WrappedException(e);

		} finally {
			// Closes the connection whether the join succeeded, timed out or was interrupted.
			if (getConnection().isOpen()) {
				getConnection().close();
			}
		}
	}
}
