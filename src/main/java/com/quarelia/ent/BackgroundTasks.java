package com.quarelia.ent;

import com.quarelia.ManagedService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The thread that the server's background tasks run on: made when the server's services start, shut down when
 * they stop.
 */
public final class BackgroundTasks extends ManagedService {

	public static final BackgroundTasks INSTANCE = new BackgroundTasks();

	private volatile ScheduledExecutorService executor;

	private BackgroundTasks() {
	}

	@Override
	protected void doStart() throws Exception {
		executor = Executors.newSingleThreadScheduledExecutor(task -> {
			final Thread thread = new Thread(task, getName());
			thread.setDaemon(true);
			return thread;
		});
	}

	@Override
	protected void doStop() throws Exception {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
