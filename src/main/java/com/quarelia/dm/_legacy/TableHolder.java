package com.quarelia.dm._legacy;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * A node of the item tree that holds a table import: the {@link SourceBlock} that a file or table dropped on the tree
 * makes (see {@link ItemTransferHandler#loadTables}). The node's only child is a copy of that block.
 */
public class TableHolder extends ItemNode<SourceBlock> {

	public SourceBlock block;

	public TableHolder() {}

	public TableHolder(final SourceBlock block) {
		this.block = (SourceBlock) block.copy();
		updateDisplayName((ItemTree) null);
	}

	@Override
	public String getKind() {
		return block.getDisplayName();
	}

	@Override
	public Icon getIcon() {
		return block.getConfiguration();
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public List<SourceBlock> loadChildren(final ItemTree tree) {
		return Collections.singletonList(block);
	}

	@Override
	protected String getDefaultName() {
		return block.getDisplayName();
	}
}
