package com.quarelia.datamodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The window blocks' published state by project id ({@link SlidingWindowBuffer#publishStats()}): the block whose
 * window a project holds, or none once the window is reset or shut down.
 */
public final class StatsRegistry {

	public static final StatsRegistry instance = new StatsRegistry();

	private final Map<String, Block<?>> published = new ConcurrentHashMap<>();

	private StatsRegistry() {
	}

	/** Publishes the block that the project's window holds; null withdraws what was published. */
	public void publish(final String id, final Block<?> block) {
		if (block == null) {
			published.remove(id);
		} else {
			published.put(id, block);
		}
	}
}
