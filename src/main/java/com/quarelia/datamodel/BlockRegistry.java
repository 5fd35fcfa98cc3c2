package com.quarelia.datamodel;

import com.quarelia.LibraryBlockMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The blocks of the block library: the entries found in the library's folders ({@link SourceEntry}), in the order found. */
public final class BlockRegistry {

	public static final BlockRegistry instance = new BlockRegistry();

	private final List<SourceEntry> entries = new CopyOnWriteArrayList<>();

	private BlockRegistry() {
	}

	public void register(SourceEntry entry) {
		entries.add(entry);
	}

	/** The descriptions of the library's blocks. */
	public List<LibraryBlockMeta> getBlocks() {
		final List<LibraryBlockMeta> blocks = new ArrayList<>(entries.size());
		for (SourceEntry entry : entries) {
			blocks.add(entry.info);
		}
		return blocks;
	}
}
