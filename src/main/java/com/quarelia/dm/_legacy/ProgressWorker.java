package com.quarelia.dm._legacy;

import javax.swing.SwingWorker;

/**
 * A background task whose tracker counts the steps done of the total; ProgressListener2 hands the share done on as
 * the task's progress property.
 */
abstract class ProgressWorker<T, V> extends SwingWorker<T, V> {

	/** The steps of the task. */
	interface Tracker {
		long getTotal();

		long getDone();
	}

	final Tracker tracker;

	protected ProgressWorker(Tracker tracker) {
		this.tracker = tracker;
	}
}
