package com.quarelia;

/**
 * The source of the engine that a {@link ConnectionWorkerThread} keeps up: it starts the local database engine through
 * its configuration ({@link ConfigOptions}, as {@link LookupSearchHandler}) and answers the started process. A second
 * class beside {@link ConnectionSource}, the statement holder whose open() answers a JDBC connection from the pool.
 */
public class ConnectionSource2 {

	/** Whether the engine is restarted outside the program, which the worker reports as an unmanaged restart; off unless set. */
	public static volatile boolean enabled;

	private final ConfigOptions config;

	public ConnectionSource2(final ConfigOptions config) {
		this.config = config;
	}

	/** Starts the engine and answers its process; a SchemaException where it can't be started. */
	public Connection2 open() throws SchemaException {
		final LookupResult result;
		try {
			result = config.start();
		} catch (final LookupException e) {
			throw new SchemaException(FarmError.forProgramError(e.getMessage(), e), e);
		}
		if (!(result instanceof RunningServer)) {
			throw new SchemaException(FarmError.forProgramError(result.getDescription(), null), (Throwable) null);
		}
		return ((RunningServer) result).getProcess();
	}
}
