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
}
