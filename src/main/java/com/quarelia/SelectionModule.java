package com.quarelia;

import java.util.BitSet;

/**
 * The module of a workspace that holds the rows that the user has selected
 * ({@link WorkspaceManager#getSelectionModule()}): its table is the selection over the rows of the
 * workspace's context.
 */
public class SelectionModule extends CachedBitSetNode {

	/** The document whose rows the module selects: the workspace's document. */
	public final DataTable2 document;

	SelectionModule(final WorkspaceManager workspace) {
		super(workspace, true, 4);
		this.document = workspace.getDocument();
	}

	/** The item that the user opened last (WindowMenuController's open item); null before one is. */
	private LayoutInfo currentItem;

	public LayoutInfo getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(final LayoutInfo currentItem) {
		this.currentItem = currentItem;
	}

	/** Clears the selection; with {@code emit} the listeners of the module's table are told. */
	public void reset(final boolean emit) {
		applyBitsWith(new BitSet(), emit, null);
	}

	/** The selected rows of the context, kept by index. */
	@Override
	public SelectionTreeNode getSelectionModel() {
		return new CacheOne(this.dataset.getContext().column, getBits());
	}
}
