package com.quarelia;

import java.util.Objects;

/**
 * Identifies a running load task by the store that it loads into and the source that it loads.
 */
public final class TaskKey {

	/** The cache key of the store that the task loads into. */
	public final String cacheKey;
	/** The name of the source that the task loads. */
	public final String name;

	private TaskKey(String cacheKey, String name) {
		this.cacheKey = cacheKey;
		this.name = name;
	}

	public static TaskKey of(String cacheKey, String name) {
		return new TaskKey(cacheKey, name);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TaskKey))
			return false;
		TaskKey other = (TaskKey) obj;
		return Objects.equals(cacheKey, other.cacheKey) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cacheKey, name);
	}

	@Override
	public String toString() {
		return cacheKey + "/" + name;
	}
}
