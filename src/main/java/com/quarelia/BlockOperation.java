package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * The work on the cache entry of a block (CacheFileStore.put): what {@link CacheTaskExecutor} runs on the entry, with
 * the block's name, type, a detail of the request, and its format settings.
 */
public abstract class BlockOperation extends CacheOperation {

	/** Does the work on the block's entry. */
	public abstract void apply(CacheStoreEntry entry, String ownerName, BlockType2 ownerType, String detail, FormatSettings format)
			throws Exception;
}
