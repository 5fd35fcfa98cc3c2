package com.quarelia;

/**
 * A process that the application started and watches (ManagedProcess).
 */
public interface ProcessControl {

	boolean isAlive();

	/** The exit code, or null while the process runs. */
	Integer exitCode();

	VersionedName2 getSettings();

	void checkHealth() throws Exception;

	void terminate(int timeoutMillis);

	String describe();
}
