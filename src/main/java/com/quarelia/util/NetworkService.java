package com.quarelia.util;

/**
 * A service of this program that listens on the network and can be stopped.
 */
public interface NetworkService {

	/** Stops the service: it accepts no more connections. */
	void stopServer() throws Exception;
}
