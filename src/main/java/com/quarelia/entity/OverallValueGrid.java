package com.quarelia.entity;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * What the server keeps of its project files, by the key of the file's resource; a change of a project's model drops
 * the entry of its file (ResetListener).
 */
final class OverallValueGrid {

	static final Cache<String, Object> cache = CacheBuilder.newBuilder().build();

	private OverallValueGrid() {
	}
}
