package com.quarelia.datamodel;

/**
 * Tells which blocks hold a table that takes edits: a Data Table block that is ticked "Editable"
 * ({@link DataTableBlockOptions#editable}).
 */
public class SourceTypes {

	public static final SourceTypes instance = new SourceTypes();

	private SourceTypes() {
	}

	/** Whether the block's table takes edits. */
	public boolean isSupportedType(Block block) {
		return block.options instanceof DataTableBlockOptions && ((DataTableBlockOptions) block.options).editable;
	}
}
