package com.quarelia.util;

import javax.swing.SwingUtilities;

/**
 * Runs work on the Swing event thread.
 */
public class SwingUtil {

	protected SwingUtil() {
	}

	/** Runs the task on the event thread after the events already queued. */
	public static void invokeLater2(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}
}
