package com.quarelia.datamodel;

import com.google.gson.JsonObject;

/**
 * A block runner that serves the tables of another runner through its own loading (a cache or a counter of loads):
 * running a block's output loads it, the blocks themselves are the other runner's.
 */
public abstract class AbstractLoader implements BlockRunner {

	protected final BlockRunner blockRunner;

	protected AbstractLoader(BlockRunner blockRunner) {
		this.blockRunner = blockRunner;
	}

	/** The table of the output of the block, at the position, as this loader serves it. */
	public abstract DataTable load(String schemaId, String tableId, Position2 position) throws Exception;

	@Override
	public DataTable run(String typeName, String outputName, Position2 respondent) throws Exception {
		return load(typeName, outputName, respondent);
	}

	@Override
	public Block getBlock(String name) {
		return blockRunner.getBlock(name);
	}

	@Override
	public void configure(JsonObject config) {
		blockRunner.configure(config);
	}

	@Override
	public void configure(JsonObject config, String dataDir) {
		blockRunner.configure(config, dataDir);
	}

	/** Adds the figures of this loader to the statistics; a loader that keeps none adds nothing. */
	public void addStats(JsonObject sb) {
	}

	/** Adds the figures of this loader for one table (all tables where the name is null). */
	public void addStatsFor(JsonObject sb, String tableName) {
	}
}
