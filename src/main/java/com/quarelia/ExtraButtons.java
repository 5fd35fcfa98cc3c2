package com.quarelia;

import javax.swing.JComponent;

/**
 * The tile of one saved query in a {@link PopupTreeView}: checked selects the rows of the query, unchecked the rows
 * outside it, and no state selects nothing.
 */
public class ExtraButtons extends AbstractPanelItem {

	/** The name of the saved query this tile shows. */
	public final String name;

	/** The component of the tile that the view shows or hides. */
	public final JComponent visibleComponent;

	public ExtraButtons(final DataTable2 context, final String name, final ListPanel2 view) {
		super(context, name, view);

		this.name = name;
		this.visibleComponent = this.box;
	}

	/** The saved query of the tile's name; null where the table holds none of that name. */
	public ViewTarget getStateHolder() {
		final NamedItemList store = NamedItemList.getForFile(this.context, false);
		return store == null ? null : store.findItem(this.name);
	}

	/** The query's tile keeps its state when it is frozen. */
	@Override
	public boolean isSelectable2() {
		return PopupTreeView.loadNodeSettings(this.view.style, this.name).frozenState;
	}

	@Override
	public SelectionTreeNode getIncludedResult() {
		final ViewTarget query = this.getStateHolder();
		return query == null || query.queryState == null ? null : query.queryState.getSelection();
	}

	@Override
	public SelectionTreeNode getExcludedResult() {
		final SelectionTreeNode included = this.getIncludedResult();
		return included == null ? null : new NotFilter(included);
	}
}
