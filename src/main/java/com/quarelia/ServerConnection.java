package com.quarelia;

import org.apache.logging.log4j.Logger;

/**
 * A configured connection of a {@link SyncSession}: the session picks one by its name from
 * {@link SyncConfig#getConnections()}, prepares it, connects it and waits until it is ready or has failed;
 * its {@link #execute()} runs in the session's shutdown hook.
 */
public interface ServerConnection {

	/** The name of the configuration, as {@link SyncConfig} and the session's choice setting know it. */
	String getName();

	/** The logger of the connection; the session raises it to INFO when debugging is set up. */
	Logger getLogger();

	/** Gets the connection ready to connect, once the session has picked it. */
	void prepare() throws Exception;

	/** Starts connecting; {@link #isReady()} and {@link #isFailed()} tell the outcome. */
	void connect() throws Exception;

	boolean isReady();

	boolean isFailed();

	/** The connection's work at shutdown. */
	void execute() throws Exception;
}
