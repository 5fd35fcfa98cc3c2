package com.quarelia.datamodel;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs the data manager's background tasks on one daemon thread; stopped at shutdown (AppInitializer). */
public final class BackgroundScheduler {

	public static final BackgroundScheduler INSTANCE = new BackgroundScheduler();

	private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, task -> {
		final Thread thread = new Thread(task, BackgroundScheduler.class.getSimpleName());
		thread.setDaemon(true);
		return thread;
	});

	private BackgroundScheduler() {
	}

	/** Runs the task after the given delay. */
	public void schedule(final Runnable task, final long delay, final TimeUnit unit) {
		this.executor.schedule(task, delay, unit);
	}

	/** Stops the scheduler: the tasks not yet run are dropped. */
	public void stop() {
		this.executor.shutdownNow();
	}
}
