package com.quarelia.ent;

import com.quarelia.ent.omniserver.ServerContext;

/**
 * The server that this program runs: a service that starts in it registers it here.
 */
public final class ServerRegistry {

	public static final ServerRegistry INSTANCE = new ServerRegistry();

	private volatile ServerContext server;

	private ServerRegistry() {
	}

	/** Registers the server that runs now ({@link ServerContext#current()}). */
	public void register() {
		server = ServerContext.current();
	}
}
