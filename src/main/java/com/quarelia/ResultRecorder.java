package com.quarelia;

import java.util.Map;
import java.util.WeakHashMap;

import com.quarelia.util.TaskNode;

/**
 * Keeps the table that a task gave as its result (a dataset's run, once its data is converted), for as long as the
 * task itself is kept.
 */
public class ResultRecorder {

	private static final Map<TaskNode, DataTable> results = new WeakHashMap<TaskNode, DataTable>();

	private ResultRecorder() {
	}

	/** Records the result of the task; a task without a node records nothing. */
	public static void record(TaskNode task, DataTable result) {
		if (task == null) {
			return;
		}
		synchronized (results) {
			results.put(task, result);
		}
	}

	/** The result last recorded for the task, or null where none is. */
	public static DataTable getResult(TaskNode task) {
		synchronized (results) {
			return results.get(task);
		}
	}
}
