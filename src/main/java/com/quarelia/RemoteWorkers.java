package com.quarelia;

import com.quarelia.util.ServiceException;

/**
 * The worker processes on other machines that a server hands work to. This build configures none, so starting them
 * with the server's services starts nothing.
 */
public class RemoteWorkers {

	/** Starts the server's remote workers: none are configured. */
	public static void start() throws ServiceException {
	}
}
