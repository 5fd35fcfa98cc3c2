package com.quarelia.util;

import java.awt.Rectangle;

import javax.swing.JRootPane;

	/**
	 * Triggers the frame to be redrawn, then runs the parent task.
	 */
	class RepaintThenRunTask extends Task5<Object,Exception> {
		final DelayedStartupTask task;
		RepaintThenRunTask(DelayedStartupTask task) {
			super();
			this.task = task;
		}
		@Override
		public Object call() throws Exception {
			try {
				// Ensure the frame is visibly repainted
				if (task.parentTask.owner.frame != null) {
					task.parentTask.owner.frame.validate();
					final JRootPane rpane = task.parentTask.owner.frame.getRootPane();
					rpane.paintImmediately(new Rectangle(rpane.getSize()));
				}
			} catch (final Throwable t) {
				if (t instanceof ThreadDeath) {
					throw (ThreadDeath) t;
				}
				ErrorReporter2.report(t);
			}
			return task.parentTask.call();
		}
	}
