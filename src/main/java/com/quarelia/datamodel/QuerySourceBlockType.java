package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Project;

/**
 * A block type that reads its data through a query (QueryDataSource): it makes the block's query, knows whether the
 * block queries live, and gives the schema of what the query answers. A live query's output is left out of the cache
 * (BlockOutputCleaner), so the type names the blocks it holds for as those that query live.
 *
 * @param <Q> the query the block type makes
 * @param <O> the options of the block
 * @param <C> the options by which the block type detects changes of its data
 */
public interface QuerySourceBlockType<Q, O extends BlockOptions, C> extends DefinitionNames {

	/** The query of the block. */
	Q createQuery(Block<O> block, String blockName, ItemInfo itemInfo);

	/** Whether the block queries its source each time its data is read, rather than keeping the data. */
	boolean isLiveQuery(Block<O> block);

	/** The query mode that the block's data options choose, or null where they choose none. */
	default QueryMode2 getQueryMode(Block<O> block) {
		final DataOptions options = block.dataOptions;
		return options == null || options.queryModeOptions == null ? null : options.queryModeOptions.queryMode;
	}

	/** Whether the block holds the schema of its query. */
	boolean hasSchema(Block<O> block);

	/** The schema of the block's query, or null where it can't be had. */
	SourceSchema getSchema(Block<O> block);

	/** The schema that the block's query answers in the project, or null where the query can't be made. */
	SourceSchema resolveSchema(Block<O> block, Project project);

	/** New data options for a block of this type. */
	DataOptions createDataOptions();

	/** Sets the block's data options back to new ones of this type. */
	void resetDataOptions(Block<O> block);

	/** The schema that the block keeps from the last fingerprint of its source, or null where it keeps none. */
	static SourceSchema getStoredSchema(Block<?> block) {
		return block.sourceFingerprint == null ? null : block.sourceFingerprint.liveSchema;
	}

	/** The schema of the block's query as last read from its source: the one that the block keeps. */
	static SourceSchema getCachedSchema(Block<?> block) {
		return getStoredSchema(block);
	}

	/** The blocks that query live. */
	@Override
	@SuppressWarnings("unchecked")
	default boolean appliesTo(Block b) {
		return isLiveQuery(b);
	}
}
