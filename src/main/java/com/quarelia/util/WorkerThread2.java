package com.quarelia.util;

/**
 * A thread of the {@link TaskQueue} that runs the queued tasks one after the other, until the queue is
 * closed for being idle.
 */
class WorkerThread2 extends ManagedThread {

	private static int count;

	private final TaskQueue queue;

	private volatile boolean idle = true;

	WorkerThread2(final TaskQueue queue) {
		super(ThreadUtil.getServiceGroup(), nextName());
		this.queue = queue;
		setDaemon(true);
		synchronized (TaskQueue.lock) {
			queue.workers.add(this);
		}
		start();
	}

	private static synchronized String nextName() {
		return "Task queue worker " + (++count);
	}

	boolean isIdle() {
		return idle;
	}

	@Override
	public void run() {
		try {
			while (true) {
				final Task2 task = queue.takeTask();
				if (task == null) {
					return;
				}
				idle = false;
				try {
					Thread.interrupted();
					task.execute();
				} catch (final WrappedException e) {
					// the task keeps its own failure for those who wait for it
				} catch (final RuntimeException e) {
					ErrorLogger.reportWithCallerIfEnabled(e);
				} finally {
					idle = true;
				}
			}
		} finally {
			synchronized (TaskQueue.lock) {
				queue.workers.remove(this);
			}
		}
	}
}
