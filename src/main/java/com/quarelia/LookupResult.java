package com.quarelia;

/**
 * A running instance of the local database engine (MonetDbContainer): whether it runs, how to connect to its
 * database, and how to stop it.
 */
public interface LookupResult {

	/** Stops the instance, waiting at most the given time (in milliseconds) for it to end. */
	void stop(int timeoutMS);

	boolean isRunning();

	/** The connection settings of the instance's database. */
	MonetDbConnectionOptions getConfig();

	/** The id of the instance's process, or null where it is not known. */
	Integer getPid();

	String getDescription();
}
