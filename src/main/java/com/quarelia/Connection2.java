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

	/** How long {@link #close()} waits for the process to end before it ends it forcibly, in milliseconds. */
	int CLOSE_TIMEOUT_MS = 10000;

	/** Whether the engine is still there to connect to: its process runs (a ConnectionWorkerThread checks it). */
	default boolean isOpen()
	{
		return isAlive();
	}

	/** The exit value of the ended process, otherwise null (see {@link #exitCode()}). */
	default Integer getErrorCode()
	{
		return exitCode();
	}

	/** Ends the engine, as {@link #terminate(int)} within {@link #CLOSE_TIMEOUT_MS}. */
	default void close()
	{
		terminate(CLOSE_TIMEOUT_MS);
	}

	/** Checks that the engine answers: connects to the host and port of its settings; an error where it does not. */
	default void ping() throws java.sql.SQLException, java.io.IOException, InterruptedException
	{
		if (!isAlive())
		{
			throw new java.io.IOException(describe());
		}
		final MonetDbConnectionOptions settings = toConnectionSettings();
		try (java.net.Socket socket = new java.net.Socket())
		{
			socket.connect(new java.net.InetSocketAddress(settings.host, settings.port), CLOSE_TIMEOUT_MS);
		}
	}
}
