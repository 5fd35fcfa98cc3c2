package com.quarelia;

/**
 * A named background job that runs at most once: the first {@link #schedule()} or {@link #trigger()} starts it
 * in its own daemon thread (named after the job); later calls do nothing unless the job is repeatable and has
 * finished.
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

	/** Starts the job in the background, where it has not run yet. */
	public void schedule() {
		start();
	}

	/** Starts the job now, in the background, where it has not run yet (or has finished, for a repeatable job). */
	public void trigger() {
		start();
	}

	private synchronized void start() {
		if (this.running || (this.started && !this.repeatable)) {
			return;
		}
		this.started = true;
		this.running = true;
		Thread thread = new Thread(this::runTask, this.name == null ? ParentRef.class.getSimpleName() : this.name);
		thread.setDaemon(true);
		thread.start();
	}

	private void runTask() {
		try {
			this.task.run();
		} finally {
			synchronized (this) {
				this.running = false;
			}
		}
	}
}
