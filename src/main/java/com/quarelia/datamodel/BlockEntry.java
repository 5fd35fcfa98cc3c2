package com.quarelia.datamodel;

/**
 * One action of an action sheet, ready to be published (ActionListBuilder, PublishRowsTask): the graph of blocks built
 * for it, the block that the row's data is fed into, and the block that is run.
 */
public class BlockEntry {

	/** The blocks built for the action. */
	public final BlockGraph resolver;

	/** The name of the block that the row's data is fed into. */
	public final String key;

	/** The name of the block that is run: the last one of the action. */
	public final String path;

	public BlockEntry(BlockGraph resolver, String key, String path) {
		this.resolver = resolver;
		this.key = key;
		this.path = path;
	}

	/** The action as the progress names it: the block that is run. */
	public String getTitle() {
		return path;
	}
}
