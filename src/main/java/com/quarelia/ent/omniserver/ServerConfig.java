package com.quarelia.ent.omniserver;

import com.quarelia.util.AddressProvider;
import com.quarelia.util.ServerMode;

/**
 * The settings that a running server was started with.
 */
public interface ServerConfig {

	/** The port that the server listens on. */
	int getPort();

	/** The addresses that the server's web server answers on, and whether it is up. */
	AddressProvider getAddressProvider();

	/** Whether the server serves several parties (see {@link ServerMode}). */
	default boolean isShared() {
		return ServerMode.isShared();
	}

	/** The server that runs in this process, or null while none runs. */
	static ServerConfig get() {
		return OmniServer.getInstance();
	}
}
