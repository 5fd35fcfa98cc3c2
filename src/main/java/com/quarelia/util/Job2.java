package com.quarelia.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A connection in a {@link BoundedTaskQueue}: served on a thread of its own once started, or by the queue's thread
 * where that thread has not taken it up yet. Either way it is served once, and leaves the queue when served.
 */
class Job2 implements Runnable {

	private final BoundedTaskQueue queue;

	private final ClientConnection client;

	/** Whether a thread has taken the connection up. */
	private final AtomicBoolean taken = new AtomicBoolean(false);

	Job2(final BoundedTaskQueue queue, final ClientConnection client) {
		this.queue = queue;
		this.client = client;
	}

	/** Serves the connection on a new thread named after the queue. */
	void start() {
		final Thread thread = new Thread(this, queue.name);
		thread.setDaemon(true);
		thread.start();
	}

	/** Whether no thread has taken the connection up yet. */
	boolean isDue() {
		return !taken.get();
	}

	/** Serves the connection on this thread, unless another has taken it up, then leaves the queue. */
	@Override
	public void run() {
		if (!taken.compareAndSet(false, true)) {
			return;
		}
		try {
			client.run();
		}
		finally {
			queue.removeItem(this);
		}
	}
}
