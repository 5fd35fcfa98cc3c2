package com.quarelia.datamodel;

import java.util.concurrent.RunnableFuture;

/**
 * The thread that runs the script of an {@link AbstractTask}: it runs the task's future, which holds the run's result.
 */
class TaskThread extends Thread {

	private final AbstractTask<?> task;

	TaskThread(AbstractTask<?> task, String name) {
		super(name);
		this.task = task;
	}

	@Override
	public void run() {
		((RunnableFuture<?>) task.future).run();
	}
}
