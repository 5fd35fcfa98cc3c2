package com.quarelia.bean;

import com.quarelia.Identity;

import java.util.ArrayList;

/**
 * Filters the task identities bound to the running code (TaskRunner3.getCurrentTasks).
 */
public final class TaskFilters {

	private TaskFilters() {
	}

	/**
	 * @return a new list of the given identities, without null entries and without repeats, in their order; the
	 *         bound list itself is left as it is
	 */
	public static ArrayList<Identity> filter(ArrayList<Identity> tasks) {
		final ArrayList<Identity> result = new ArrayList<Identity>(tasks.size());
		for (Identity task : tasks) {
			if (task != null && !result.contains(task)) {
				result.add(task);
			}
		}
		return result;
	}
}
