package com.quarelia.entity;

import com.quarelia.ManagedService;
import com.quarelia.ent.omniserver.OmniServer;

/**
 * The server's web server as a service: started and stopped through the server's connector; it runs while the web
 * server is up.
 */
public class WebServerService extends ManagedService {

	private final OmniServer server;

	public WebServerService(OmniServer server) {
		this.server = server;
	}

	@Override
	protected void doStart() throws Exception {
		server.getAddressProvider().start3();
	}

	@Override
	protected void doStop() throws Exception {
		server.getAddressProvider().stop();
	}

	@Override
	public boolean isRunning() {
		return server.isEnabled();
	}

	@Override
	public boolean isStopped() {
		return !server.isEnabled();
	}
}
