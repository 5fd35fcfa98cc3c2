package com.quarelia;

/**
 * A named job that runs at most once, when the application is idle: the first {@link #schedule()} or
 * {@link #trigger()} starts a {@link PollingThread} (named after the job) that waits until the application is idle
 * and then runs the job on the event thread; later calls do nothing unless the job is repeatable and has finished.
 */
public class ParentRef {

	private final Runnable task;
	private final boolean repeatable;
	private final String name;

	private boolean started;
	private boolean running;

	public ParentRef(Runnable task, boolean repeatable, String name) {
		this.task = task;
		this.repeatable = repeatable;
		this.name = name;
	}

	/** Starts the job once the application is idle, where it has not run yet. */
	public void schedule() {
		start();
	}

	/** Starts the job once the application is idle, where it has not run yet (or has finished, for a repeatable job). */
	public void trigger() {
		start();
	}

	private synchronized void start() {
		if (this.running || (this.started && !this.repeatable)) {
			return;
		}
		this.started = true;
		this.running = true;
		new PollingThread(this, this.name == null ? ParentRef.class.getSimpleName() : this.name).start();
	}

	/** Runs the job (on the event thread, called by the thread's {@link PollingTask}). */
	void runTask() {
		try {
			this.task.run();
		} finally {
			synchronized (this) {
				this.running = false;
			}
		}
	}
}
