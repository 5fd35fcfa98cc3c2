package com.quarelia.ent.omniserver;

import com.quarelia.util.AddressProvider;
import com.quarelia.util.ServerMode;
import com.quarelia.util.res.Resource;

/**
 * The settings that a running server was started with.
 */
public interface ServerConfig {

	/** The port that the server listens on. */
	int getPort();

	/** The addresses that the server's web server answers on, and whether it is up. */
	AddressProvider getAddressProvider();

	/** The address that the server's web server answers on; the local one where it has no other and orLocal is set. */
	default Resource getAddress(boolean orLocal) {
		return getAddressProvider().findAddress(orLocal);
	}

	/** The connector of the server's web server (its {@link #getAddressProvider()}). */
	default AddressProvider getConnector() {
		return getAddressProvider();
	}

	/** The faults that the server met while it started and went on past; empty where it met none. */
	java.util.List<Throwable> getWarnings();

	/** Whether the server serves several parties (see {@link ServerMode}). */
	default boolean isShared() {
		return ServerMode.isShared();
	}

	/** The server that runs in this process, or null while none runs. */
	static ServerConfig get() {
		return OmniServer.getInstance();
	}
}
