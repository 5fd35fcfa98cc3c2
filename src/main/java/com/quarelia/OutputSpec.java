package com.quarelia;

import com.quarelia.util.ManagedThread;

/**
 * The thread that starts a service's connection (ThreadService.start): it connects through the service's policy and,
 * while the service is still starting, marks it running with a keeper thread that watches the new connection.
 */
class OutputSpec extends ManagedThread {

	final ThreadService service;

	OutputSpec(ThreadService service, ThreadGroup group, String name) {
		super(group, name);
		this.service = service;
	}

	@Override
	public void run() {
		final RetryPolicy policy = service.owner;
		final ProcessControl connection;
		try {
			connection = policy.connect();
		} catch (final AppException e) {
			service.fail(e);
			return;
		}
		final ConnectionKeeperThread keeper = new ConnectionKeeperThread(service, connection, policy.pollIntervalMillis,
				policy.timeoutMillis, policy);
		final boolean running = service.write(state -> {
			if (state.state != LifeCycleState.STARTING) {
				return false;
			}
			state.state = LifeCycleState.RUNNING;
			state.result = keeper;
			return true;
		});
		if (running) {
			keeper.start();
		} else {
			connection.stop();
		}
	}
}
