package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The execution environments that script blocks run in, by block (ExecutionFactory registers a block's environment
 * before its run); cleared at start (AppInitializer).
 */
public final class ModelRegistry {

	public static final ModelRegistry INSTANCE = new ModelRegistry();
	public static final ModelRegistry instance = INSTANCE;

	private final Map<Block<?>, ExecutionEnvironment> environments = new ConcurrentHashMap<>();

	private ModelRegistry() {
	}

	/** Records the environment that the block runs in. */
	public void register(Block<?> block, ExecutionEnvironment environment) {
		environments.put(block, environment);
	}

	/** Forgets every recorded environment. */
	public void reset() {
		environments.clear();
	}
}
