package com.quarelia.ent.omniserver;

/**
 * The settings that a running server was started with.
 */
public interface ServerConfig {

	/** The port that the server listens on. */
	int getPort();
}
