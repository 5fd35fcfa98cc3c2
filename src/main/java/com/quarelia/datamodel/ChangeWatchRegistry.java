package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The blocks whose source data is watched for changes, by project id and block name: a block type that detects
 * changes of its source (QueryDataSource) registers its block when the block is created or updated and can reach its
 * source, and unregisters it before.
 */
public final class ChangeWatchRegistry {

	public static final ChangeWatchRegistry INSTANCE = new ChangeWatchRegistry();

	private final Map<String, Map<String, Block<?>>> blocksByProject = new HashMap<>();

	private ChangeWatchRegistry() {
	}

	/** Watches the block of the project, in place of a block of the same name. */
	public synchronized void register(final String projectId, final Block<?> block) {
		blocksByProject.computeIfAbsent(projectId, id -> new HashMap<>()).put(block.name, block);
	}

	/** Stops watching the block of the project. */
	public synchronized void unregister(final String projectId, final Block<?> block) {
		final Map<String, Block<?>> blocks = blocksByProject.get(projectId);
		if (blocks != null) {
			blocks.remove(block.name);
			if (blocks.isEmpty()) {
				blocksByProject.remove(projectId);
			}
		}
	}
}
