/*
 * Wraps a database server subprocess reached on a local port, held either as a Process it started
 * or as a ProcessHandle to one already running. The private constructor's assertion keeps exactly
 * one of the two set, and the process-facing methods branch on which one is present. terminate
 * asks the process to stop and waits up to the given time, falling back to forceKill. It then
 * always runs awaitShutdown and closes the default pool's connections that match
 * toConnectionSettings. The static block fills the string table before propertyEnabled is
 * initialised, since that field reads from the table.
 */
package com.quarelia;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.quarelia.bean.Bean;
import com.quarelia.ApplicationException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ShutdownHooks;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

// A database subprocess listening on a port, known either as a started Process or only as a ProcessHandle.
public class DatabaseProcess implements Connection2 {
	/**
	 * Filled once in the static block; entries are looked up by index throughout the class.
	 */
	private static final String[] STRINGS;

	static {
		final String[] strings = new String[26];
		// The second unpack call starts writing at the count returned by the first, so both packed
		// tables land in one array without overlapping.
		final int count = unpack("", '\t', 65, strings, 0);
		unpack("", '\u0010', 119, strings, count);
		STRINGS = strings;
	}

	/**
	 * True unless the named system property parses as true, ignoring case; when false, forceKill
	 * only logs an error and returns.
	 */
	private static final boolean propertyEnabled = !Boolean.parseBoolean(System.getProperty(STRINGS[18]));

	// exactly one of process and processHandle is set
	private final Process process;
	private final ProcessHandle processHandle;
	private final Database database;
	private final int port;

	private DatabaseProcess(Process process, ProcessHandle processHandle,
			Database database, int port) {
		// Checked only when assertions are enabled; the factories ofHandle and ofProcess each pass
		// null for the other argument.
		assert (process != null) ^ (processHandle != null);
		this.process = process;
		this.processHandle = processHandle;
		this.database = Objects.requireNonNull(database);
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/** Returns whether the process is still running. */
	@Override
	public boolean isAlive() {
		if (processHandle != null)
			return processHandle.isAlive();
		return process.isAlive();
	}

	/**
	 * @return the exit value once the process has terminated, otherwise null;
	 * always null when only a handle is known
	 */
	@Override
	public Integer exitCode() {
		// A running process has no exit value yet, so null is returned before exitValue could
		// throw.
		if (isAlive()) {
			return null;
		}
		if (process != null) {
			try {
				return process.exitValue();
			}
			catch (final IllegalThreadStateException e) {
				throw new IllegalStateException(STRINGS[7], e);
			}
		}
		assert processHandle != null;
		return null;
	}

	@Override
	public String toString() {
		return STRINGS[12] +
				port +
				STRINGS[5] + isAlive() +
				STRINGS[23] + getPid() +
				STRINGS[3] + exitCode() +
				STRINGS[1] + (processHandle != null) +
				"";
	}

	@Override
	public MonetDbConnectionOptions toConnectionSettings() {
		final MonetDbConnectionOptions settings = new MonetDbConnectionOptions();
		settings.databaseName = database.getDatabaseName();
		settings.host = STRINGS[10];
		settings.port = port;
		settings.passwordOptions.username = STRINGS[9];
		settings.passwordOptions.password = STRINGS[19];
		// The options are rebuilt on each call, so terminate can use them to find the pool entries
		// for this database and port.
		settings.additionalParams.add(new JdbcConnectionParam(STRINGS[11], Integer.toString(60000)));
		return settings;
	}

	// Destroys the process, forcibly if it does not exit within the given time, then closes its pooled connections.
	@Override
	public void terminate(int milliseconds) {
		assert !ProcessControl.TERMINATE_DISALLOWED;
		LoggerHolder.logger.info(STRINGS[24] + this + STRINGS[25] + milliseconds);
		// Clearing a pending interrupt first lets the timed waits below run their full time; the
		// finally block restores the flag afterwards.
		final boolean wasInterrupted = ThreadUtil.consumeInterrupt();
		try {
			if (process != null) {
				process.destroy();
				try {
					// For example, terminate(1000) gives the process one second after destroy
					// before forceKill is tried.
					if (!process.waitFor(milliseconds, TimeUnit.MILLISECONDS)) {
						LoggerHolder.logger.error(STRINGS[14] + this + STRINGS[6]);
						forceKill();
					}
				}
				catch (final InterruptedException e) {
					LoggerHolder.logger.error(STRINGS[17] + this + STRINGS[2], e);
					forceKill();
					throw new WrappedException(e);
				}
			}
			if (processHandle != null) {
				processHandle.destroy();
				try {
					// onExit completes when the handle's process ends; get with a timeout turns a
					// hang into a TimeoutException and then the forced kill.
					final CompletableFuture<ProcessHandle> closes = processHandle.onExit();
					@SuppressWarnings("UnnecessaryLocalVariable")
					final int intervalMillis = milliseconds;
					closes.get(intervalMillis, TimeUnit.MILLISECONDS);
				}
				catch (final ExecutionException | TimeoutException e) {
					LoggerHolder.logger.error(STRINGS[14] + this + STRINGS[21], e);
					forceKill();
				}
				catch (final InterruptedException e) {
					LoggerHolder.logger.error(STRINGS[20] + this + STRINGS[15]);
					forceKill();
					throw new WrappedException(e);
				}
			}
		}
		finally {
			// Runs even while a wrapped interrupt is being thrown, so the pooled connections are
			// still closed.
			awaitShutdown();
			try {
				final MonetDbConnectionOptions arg = toConnectionSettings();
				ConnectionPools.DEFAULT.closeFor(arg);
			}
			catch (final ApplicationException e) {
				// Reported rather than thrown, so a pool failure cannot replace an exception from
				// the try block or skip restoring the interrupt.
				ErrorReporter2.report(e);
			}
			if (wasInterrupted) {
				ThreadUtil.interruptCurrent();
			}
		}
		assert !isAlive();
	}

	// Kills the process forcibly unless disabled by the system property.
	private void forceKill() {
		final Bean[] listeners = ProcessLauncher2.getSettings();
		if (!propertyEnabled) {
			LoggerHolder.logger.error(STRINGS[4]);
			return;
		}
		if (!ShutdownHooks.canAddShutdownHook())
			ErrorReporter2.report((Object) (STRINGS[22] + this));
		LoggerHolder.logger.error(STRINGS[16] + this + STRINGS[8]);
		if (process != null) {
			final Process killed = process.destroyForcibly();
			if (listeners == null)
				return;
		}
		processHandle.destroyForcibly();
		if (listeners != null)
			LoggerHolder.logger.error(STRINGS[4]);
	}

	// Waits with growing pauses until the database reports its flag set.
	private void awaitShutdown() {
		final Bean[] listeners = ProcessLauncher2.getSettings();
		// The pauses add up to at most 500 ms (50+100+150+200); if getSettings returns non-null,
		// the loop stops after the first pause.
		for (final Integer millis : List.of(50, 100, 150, 200)) {
			try {
				ThreadUtil.sleep(millis);
			}
			finally {
				// The check sits in finally, so when the flag is set, the return here also
				// discards any exception thrown by the sleep.
				if (database.isFlagSet()) {
					return;
				}
			}
			if (listeners != null) {
				break;
			}
		}
	}

	public long getPid() {
		if (processHandle == null)
			return process.pid();
		return processHandle.pid();
	}

	public boolean usesProcessHandle() {
		return processHandle != null;
	}

	static DatabaseProcess ofHandle(Database database, ProcessHandle processHandle, int port) {
		return new DatabaseProcess(null, processHandle, database, port);
	}

	static DatabaseProcess ofProcess(Database database, Process process, int port) {
		return new DatabaseProcess(process, null, database, port);
	}

	public Process getProcess() {
		return process;
	}

	@Override
	public String describe() {
		return STRINGS[13] + getPid();
	}

	// Splits a packed string into length-prefixed parts and decodes each part into the table.
	private static int unpack(final String packed, int partLength, final int key, final String[] into, int count) {
		// index starts at -1 because each pass first steps over a length character. The first part
		// uses the passed partLength, and each later length is the character right after the
		// previous part. With partLength 9, the first part is characters 0 to 8, character 9 gives
		// the next length, and that part starts at 10.
		int index = -1;
		if (packed.length() != 0) while (true) {
			index++;
			into[count++] = decode(packed.substring(index, index + partLength), key);
			index += partLength;
			if (index >= packed.length())
				return count;
			partLength = packed.charAt(index);
		}
		return count;
	}

	private static String decode(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int i = 0;
		do {
			// Each character is XORed with the key combined with a mask that repeats every seven
			// positions, so applying the same key twice gives back the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			i++;
		} while (i < chars.length);
		// Interned, so equal decoded entries share one String instance.
		return new String(chars).intern();
	}

	private static int mask(final int index) {
		switch (index % 7) {
			case 0:
				return 38;
			case 1:
				return 10;
			case 2:
				return 48;
			case 3:
				return 70;
			case 4:
				return 57;
			case 5:
				return 42;
			default:
				return 39;
		}
	}
}
