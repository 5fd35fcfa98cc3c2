package com.quarelia.util;

import java.awt.Component;

/**
 * Runs a piece of work of a window on a thread of its own, named after the work, and, where asked, waits until it
 * is done; a failure of the work is thrown on to the caller that waits for it.
 */
public final class TaskRunner {

	private TaskRunner() {
	}

	/**
	 * Starts the task on the event thread once the current event has been handled (a drop returns first); for work
	 * that talks to the user, such as an import that asks how to open what was dropped.
	 */
	public static void start(final Runnable task) {
		javax.swing.SwingUtilities.invokeLater(task);
	}

	/**
	 * Runs the task for the owner.
	 * @param owner the window that the work is for (may be null)
	 * @param name the name of the work's thread, or null for a name of the task's class
	 * @param wait whether to wait until the task is done
	 */
	public static void run(final Component owner, final String name, final Runnable task, final boolean wait) throws InterruptedException {
		final Throwable[] failure = new Throwable[1];
		final Thread thread = new Thread(() -> {
			try {
				task.run();
			}
			catch (final Throwable t) {
				failure[0] = t;
				if (!wait) {
					ErrorReporter2.report(t);
				}
			}
		}, name != null ? name : task.getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
		if (wait) {
			thread.join();
			if (failure[0] instanceof RuntimeException) {
				throw (RuntimeException) failure[0];
			}
			if (failure[0] instanceof Error) {
				throw (Error) failure[0];
			}
			if (failure[0] != null) {
				throw new WrappedException(failure[0]);
			}
		}
	}
}
