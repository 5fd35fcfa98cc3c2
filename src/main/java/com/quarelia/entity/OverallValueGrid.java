package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * What the server keeps of its project files, by the key of the file's resource; a change of a project's model drops
 * the entry of its file (ResetListener).
 */
final class OverallValueGrid {

	static final Cache<String, Object> cache = CacheBuilder.newBuilder().build();

	/** The value the grid is shown with in front-end mode; null (not front-end mode) while none is set. */
	private static Object value;

	private OverallValueGrid() {
	}

	static Object getValue() {
		return value;
	}

	/** The name of the user that the server runs as. */
	static String getUserName() {
		return System.getProperty("user.name");
	}
}
