package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tasks that run once the block definitions are registered at start (datamodel.AppInitializer runs
 * {@link #INSTANCE}): each added task runs in the order it was added.
 */
public final class StartupHook implements Runnable {

	public static final StartupHook INSTANCE = new StartupHook();

	private final List<Runnable> tasks = new CopyOnWriteArrayList<>();

	private StartupHook() {
	}

	public void add(final Runnable task) {
		this.tasks.add(task);
	}

	@Override
	public void run() {
		for (final Runnable task : this.tasks) {
			task.run();
		}
	}
}
