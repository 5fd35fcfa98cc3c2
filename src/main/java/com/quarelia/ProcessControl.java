package com.quarelia;

/**
 * A process that the application started and watches (ManagedProcess).
 */
public interface ProcessControl {

	/** Whether the application may not end the processes it started; it ends them when it shuts down or restarts them. */
	boolean TERMINATE_DISALLOWED = false;

	boolean isAlive();

	/** The exit code, or null while the process runs. */
	Integer exitCode();

	VersionedName2 getSettings();

	void checkHealth() throws Exception;

	void terminate(int timeoutMillis);

	String describe();

	/** The time a stop gives the process to end before it is killed: ConnectionManager's stop timeout. */
	int STOP_TIMEOUT_MILLIS = 10000;

	/** Ends the process (ConnectionKeeperThread, when the connection is given up or its thread ends). */
	default void stop() {
		terminate(STOP_TIMEOUT_MILLIS);
	}

	/** Whether the process still runs, so that the connection to it holds (ConnectionKeeperThread). */
	default boolean isReady() {
		return isAlive();
	}

	/** What the connection's loss is logged with: the process's exit code (null while it runs). */
	default Integer getErrorCount() {
		return exitCode();
	}

	/** Checks that the process answers; throws where it does not (ConnectionKeeperThread.tryConnect). */
	default void ping() throws Exception {
		checkHealth();
	}
}
