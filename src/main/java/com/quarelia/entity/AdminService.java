package com.quarelia.entity;

import com.quarelia.ManagedService;
import com.quarelia.ent.omniserver.ServerContext;

/**
 * The admin app as a service: its pages are served by the web server, so it has nothing of its own to start or stop;
 * it runs while the server's context runs.
 */
public class AdminService extends ManagedService {

	private final ServerContext context;

	public AdminService(ServerContext context) {
		this.context = context;
	}

	@Override
	protected void doStart() throws Exception {
	}

	@Override
	protected void doStop() throws Exception {
	}

	@Override
	public boolean isRunning() {
		return context != null && context.isRunning();
	}

	@Override
	public boolean isStopped() {
		return !isRunning();
	}
}
