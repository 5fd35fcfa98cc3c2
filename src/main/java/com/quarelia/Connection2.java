package com.quarelia;

/** A local database engine process that the program connects to (DatabaseProcess). */
public interface Connection2
{
	/** Whether the process still runs. */
	boolean isAlive();

	/** The exit value once the process has ended, otherwise null. */
	Integer exitCode();

	/** The settings to connect to the engine with. */
	MonetDbConnectionOptions toConnectionSettings();

	/** Ends the process, forcibly where it does not end within the time. */
	void terminate(int milliseconds);

	/** A short description of the process for the log. */
	String describe();
}
