package com.quarelia;

/**
 * A task of a {@link SerialTaskQueue}: it runs the task and then lets the queue go on to the next one.
 */
class QueuedTask implements Runnable {

	final SerialTaskQueue queue;
	final Runnable task;

	QueuedTask(SerialTaskQueue queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			queue.scheduleDrain();
		}
	}
}
