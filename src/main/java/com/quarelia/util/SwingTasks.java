package com.quarelia.util;

import javax.swing.SwingUtilities;

/**
 * Hands tasks to the Swing event thread.
 */
public class SwingTasks {

	protected SwingTasks() {
	}

	/** Runs the task on the event thread after the events already queued. */
	public static void invokeLater(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** Runs the task on the event thread: at once when called there, else after the queued events. */
	public static void runLater(final Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		}
		else {
			SwingUtilities.invokeLater(task);
		}
	}
}
