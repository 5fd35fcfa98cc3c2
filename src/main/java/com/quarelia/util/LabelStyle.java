package com.quarelia.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Schedules the render tasks of the views: one tree of tasks under a root task, whose jobs one daemon
 * worker thread runs in turn, the first found first.
 */
public class LabelStyle {

	private static final LabelStyle instance = new LabelStyle();

	/**
	 * Guards the task tree; notified whenever the tree changes.
	 */
	public final Object lock = new Object();

	final CompositeTask rootTask;

	private final Timer timer = new Timer(true);

	private int updates;

	private LabelStyle() {
		rootTask = new CompositeTask(this);
		final Thread worker = new Thread(this::work, getClass().getSimpleName());
		worker.setDaemon(true);
		worker.start();
	}

	public static LabelStyle getInstance() {
		return instance;
	}

	public static LabelStyle getDefault() {
		return instance;
	}

	public CompositeTask getRoot() {
		return rootTask;
	}

	public LabelStyle getQueue() {
		return this;
	}

	public LabelStyle getScheduler() {
		return this;
	}

	/**
	 * Adds a task under the root.
	 */
	public void register(final Task4 task) {
		rootTask.add(task);
	}

	/**
	 * Moves a task to the front of its parent, so that its jobs run first.
	 */
	public void prioritize(final Task4 task) {
		if (task.parent != null) {
			task.parent.moveToFront(task);
		}
		refresh();
	}

	public void schedule(final Task4 task) {
		refresh();
	}

	/**
	 * Wakes the worker after the given delay in milliseconds.
	 */
	public void schedule(final Task4 task, final int delay) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				refresh();
			}
		}, delay);
	}

	/**
	 * Wakes the worker so that it looks for jobs again.
	 */
	public void refresh() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * Holds the worker back until the matching {@link #endUpdate()}.
	 */
	public void beginUpdate() {
		synchronized (lock) {
			updates++;
		}
	}

	public void endUpdate() {
		synchronized (lock) {
			updates--;
			lock.notifyAll();
		}
	}

	private void work() {
		while (true) {
			BaseTask2 job;
			synchronized (lock) {
				try {
					while (updates > 0 || (job = rootTask.findResult()) == null) {
						lock.wait();
					}
				} catch (final InterruptedException e) {
					return;
				}
			}
			runJob(job);
			rootTask.run();
		}
	}

	/**
	 * Runs the jobs left under the given task in the calling thread, until the task is complete, so that
	 * the next paint shows the finished layer.
	 */
	public void setOverlay(final Task4 task) {
		BaseTask2 job;
		while ((job = task.findResult()) != null) {
			runJob(job);
		}
		refresh();
	}

	private static void runJob(final BaseTask2 job) {
		try {
			job.execute();
		} catch (final WrappedException e) {
			// the job was cancelled
		} catch (final RuntimeException e) {
			e.printStackTrace();
		} finally {
			job.setFinished();
		}
	}
}
