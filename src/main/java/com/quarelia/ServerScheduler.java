package com.quarelia;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Delivers the messages that a shared board's clients send, one at a time, on a thread of its own. */
public class ServerScheduler {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		final Thread thread = new Thread(r, "ServerScheduler");
		thread.setDaemon(true);
		return thread;
	});

	public void execute(Runnable task) {
		if (!executor.isShutdown()) {
			executor.execute(task);
		}
	}

	public void stop() {
		executor.shutdownNow();
	}
}
