package com.quarelia.util;

/**
 * Starts tasks off the calling thread (AsyncRefreshTask): each task runs once on a daemon thread of its own, named
 * by its label, with the current window's dialogs as its owner so that its progress node ({@link Task5#getStatus()})
 * is that window's.
 */
public final class BackgroundTasks {

	private BackgroundTasks() {
	}

	/** Runs the task for the target on a new daemon thread and gives that thread back. */
	public static Thread start(final Object target, final String label, final Task5<?, ? extends RuntimeException> task) {
		if (task.owner == null) {
			task.owner = FileDialogs.current();
		}
		final String name = label == null || label.isEmpty() ? String.valueOf(target) : label;
		final Thread thread = new Thread(task::call, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
}
