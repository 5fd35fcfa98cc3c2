package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * The tasks that a routine has started and that end with it: {@link #stop()} cancels those still
 * running and forgets them all.
 */
public class TaskList extends ArrayList<Future<?>> {

	private static final long serialVersionUID = 1L;

	public synchronized void stop() {
		for (Future<?> task : this) {
			if (!task.isDone()) {
				task.cancel(true);
			}
		}
		clear();
	}
}
