package com.quarelia.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The background tasks of the program that are still followed; forgotten when a workspace's model is destroyed
 * (WorkspacePanel).
 */
public final class TaskTracker {

	private static final TaskTracker instance = new TaskTracker();

	private final Set<Object> tasks = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

	private TaskTracker() {
	}

	public static TaskTracker getInstance() {
		return instance;
	}

	/** Forgets every followed task. */
	public void reset() {
		tasks.clear();
	}
}
