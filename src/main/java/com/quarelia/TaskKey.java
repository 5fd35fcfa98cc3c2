package com.quarelia;

import java.util.Objects;

/**
 * Identifies a running load task by the store that it loads into and the source that it loads.
 */
public final class TaskKey {

	private final Object store;
	private final Object source;

	private TaskKey(Object store, Object source) {
		this.store = store;
		this.source = source;
	}

	public static TaskKey of(Object store, Object source) {
		return new TaskKey(store, source);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TaskKey))
			return false;
		TaskKey other = (TaskKey) obj;
		return Objects.equals(store, other.store) && Objects.equals(source, other.source);
	}

	@Override
	public int hashCode() {
		return Objects.hash(store, source);
	}

	@Override
	public String toString() {
		return store + "/" + source;
	}
}
