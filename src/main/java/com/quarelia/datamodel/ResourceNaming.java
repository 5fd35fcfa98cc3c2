package com.quarelia.datamodel;

/**
 * The names that Data Table blocks keep their in-memory tables under (ResourceResolver, DataTableRegistry): the uuid
 * of the block's table options.
 */
public final class ResourceNaming {

	public static final ResourceNaming INSTANCE = new ResourceNaming();

	private ResourceNaming() {
	}

	/** Whether the block keeps an in-memory table under a name. */
	public boolean isAvailable(Block block) {
		return toName(block) != null;
	}

	/** The name of the block's in-memory table, or null where the block is no Data Table block or names none yet. */
	public String toName(Block block) {
		if (block == null || !(block.options instanceof DataTableBlockOptions)) {
			return null;
		}
		final DatasetDataTableOptions options = ((DataTableBlockOptions) block.options).dataTableOptions;
		return options == null ? null : options.uuid;
	}
}
